/*
 * Holds the suspended state of AttachmentFiles.copyAttachmentLocally. The result, the label and
 * the saved locals persist across suspension, and invokeSuspend re-enters that method with this
 * object.
 */
package com.melvinia.beacon.internal.ui.common;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.common.AttachmentHelper", f = "AttachmentHelper.kt", l = {37}, m = "validateAndMakeLocalCopyOfAttachment")
final class ValidateAttachmentContinuation extends ContinuationImpl {
   Object result;
   int label;
   Object attachment;
   Object localFile;
   Object spilledLocal;
   final AttachmentFiles files;

   ValidateAttachmentContinuation(AttachmentFiles files, Continuation completion) {
      super(completion);
      this.files = files;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks this as a resume, so the re-entered method reuses this
      // continuation rather than creating a new one.
      this.label |= Integer.MIN_VALUE;
      return this.files.copyAttachmentLocally(null, this);
   }
}
