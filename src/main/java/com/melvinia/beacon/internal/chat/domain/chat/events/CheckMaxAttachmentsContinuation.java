/*
 * Coroutine frame for MediaUploadGuard.guardMediaUpload. It keeps the resume value, the step
 * label, and the savedChat, savedAttachments and savedCount values the method needs after
 * suspending.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.CheckMaxAttachmentsUseCase",
        f = "CheckMaxAttachmentsUseCase.kt",
        l = {21},
        m = "invoke"
)
final class CheckMaxAttachmentsContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    Object savedChat;
    Object savedAttachments;
    int savedCount;
    final MediaUploadGuard this$0;

    CheckMaxAttachmentsContinuation(final MediaUploadGuard useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Stores the resumed value, sets label's top bit as the Kotlin resumption flag, and re-enters
    // guardMediaUpload with null for both other arguments.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.guardMediaUpload(null, null, this);
    }
}
