/*
 * Continuation for FakeChatApi.startChat. It holds the email, name, message, cursor and
 * attachments while the call is suspended, so the call can resume with them once the awaited
 * result arrives.
 */
package com.melvinia.beacon.internal.chat.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.api.MockChatApiClient", f = "MockChatApiClient.kt", l = 61, m = "startChat")
final class StartChatContinuation extends ContinuationImpl {
    java.lang.Object result;
    /**
     * label holds the resume point, and invokeSuspend ORs in Integer.MIN_VALUE so the sign bit
     * signals re-entry.
     */
    int label;


    final com.melvinia.beacon.internal.chat.api.FakeChatApi client;

    java.lang.Object email;

    java.lang.Object cursor;

    java.lang.Object message;

    java.lang.Object name;

    java.lang.Object attachments;

    StartChatContinuation(com.melvinia.beacon.internal.chat.api.FakeChatApi $receiver, kotlin.coroutines.Continuation $completion) {
        super($completion);
        this.client = $receiver;
    }

    @java.lang.Override
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // All four arguments are null because resumption takes its inputs from the fields above;
        // the awaited result is a ChatEnvelopeApi.
        return this.client.startChat((java.lang.String) null, (java.lang.String) null, (java.util.List<com.melvinia.beacon.internal.ui.model.TimelineEvent>) null, (java.lang.String) null, (kotlin.coroutines.Continuation<? super com.melvinia.beacon.internal.chat.model.ChatEnvelopeApi>) this);
    }
}
