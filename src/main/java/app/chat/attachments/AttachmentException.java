/*
 * Throwable that carries the Attachment it concerns, so a catcher can read it back with
 * getAttachment. It extends Throwable directly and sets no message.
 */
package app.chat.attachments;

import app.beacon.ui.intent.Attachment;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentException extends Throwable {

    private final Attachment attachment;

    public final Attachment getAttachment() {
        return this.attachment;
    }

    public AttachmentException(Attachment attachment) {
        super();
        Intrinsics.checkParameterIsNotNull(attachment, "attachment");
        this.attachment = attachment;
    }
}
