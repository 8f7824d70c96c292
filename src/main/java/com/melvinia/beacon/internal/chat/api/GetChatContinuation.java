/*
 * Continuation for FakeChatApi.getChat that carries the chat id and the response while the call is
 * suspended. invokeSuspend records the delivered result, flags the resumption through label's sign
 * bit and re-enters getChat with itself.
 */
package com.melvinia.beacon.internal.chat.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.api.MockChatApiClient", f = "MockChatApiClient.kt", l = 70, m = "getChat")
final class GetChatContinuation extends ContinuationImpl {
	java.lang.Object result;
	int label;

	final com.melvinia.beacon.internal.chat.api.FakeChatApi client;

	java.lang.Object response;

	java.lang.Object chatId;

	GetChatContinuation(com.melvinia.beacon.internal.chat.api.FakeChatApi $receiver, kotlin.coroutines.Continuation $completion) {
		super($completion);
		this.client = $receiver;
	}

	@java.lang.Override
	public final java.lang.Object invokeSuspend(java.lang.Object $result) {
		this.result = $result;
		this.label |= Integer.MIN_VALUE;
		// The id argument is null because the resumed call reads chatId from this object.
		return this.client.getChat(null, this);
	}
}
