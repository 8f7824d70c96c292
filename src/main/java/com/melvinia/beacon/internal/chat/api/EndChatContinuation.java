/*
 * Continuation for FakeChatApi.endChat that keeps the receiver and one saved value while the call
 * is suspended.
 */
package com.melvinia.beacon.internal.chat.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.chat.api.MockChatApiClient", f = "MockChatApiClient.kt", l = 87, m = "endChat")
final class EndChatContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	int label;
	java.lang.Object result;

	final com.melvinia.beacon.internal.chat.api.FakeChatApi client;

	java.lang.Object savedState;

	EndChatContinuation(com.melvinia.beacon.internal.chat.api.FakeChatApi $receiver, kotlin.coroutines.Continuation $completion) {
		super($completion);
		this.client = $receiver;
	}

	@java.lang.Override
	public final java.lang.Object invokeSuspend(java.lang.Object $result) {
		this.result = $result;
		this.label |= Integer.MIN_VALUE;
		// The result is stored and label's sign bit is set first, so endChat, given this object,
		// continues from the recorded step instead of starting again.
		return this.client.endChat(this);
	}
}
