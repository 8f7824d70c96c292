/*
 * Holds the suspended state of FakeChatApi.addMessage as a Kotlin coroutine continuation. Its
 * fields keep the call's user id, timestamp, message, chat id and attachments while the call is
 * suspended. invokeSuspend re-enters addMessage with this object, so the call picks up where it
 * left off.
 */
package com.melvinia.beacon.internal.chat.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.api.MockChatApiClient", f = "MockChatApiClient.kt", l = 81, m = "addMessage")
final class AddMessageContinuation extends ContinuationImpl {
	/**
	 * label records the resume point, and invokeSuspend sets its sign bit to flag a resumption.
	 */
	int label;
	java.lang.Object result;

	final com.melvinia.beacon.internal.chat.api.FakeChatApi client;

	java.lang.Object userId;

	java.lang.Object timestamp;

	java.lang.Object message;

	java.lang.Object chatId;

	java.lang.Object attachments;

	AddMessageContinuation(com.melvinia.beacon.internal.chat.api.FakeChatApi $receiver, kotlin.coroutines.Continuation $completion) {
		super($completion);
		this.client = $receiver;
	}

	@java.lang.Override
	public final java.lang.Object invokeSuspend(java.lang.Object $result) {
		this.result = $result;
		this.label |= Integer.MIN_VALUE;
		// The arguments are null because the resumed call takes its inputs from this
		// continuation's fields.
		return this.client.addMessage((java.lang.String) null, (java.lang.String) null, (java.lang.String) null, (java.util.List<com.melvinia.beacon.internal.chat.model.ChatAttachment>) null, (kotlin.coroutines.Continuation<? super com.melvinia.beacon.internal.chat.model.ChatEnvelopeApi>) this);
	}
}
