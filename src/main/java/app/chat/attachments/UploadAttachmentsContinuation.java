/*
 * Suspension state for a call to AttachmentsBatchDownloader.downloadAttachments. While the call is
 * paused, it keeps the call's saved values, a progress label and the latest result. When resumed,
 * it stores the result and calls downloadAttachments again with itself as the continuation, so the
 * call can continue where it stopped.
 */
package app.chat.attachments;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.attachments.ConversationAttachmentUploaderUseCase", f = "ConversationAttachmentUploaderUseCase.kt", l = 20, m = "uploadAttachments")
final class UploadAttachmentsContinuation extends ContinuationImpl {
   Object savedArg4;
   Object savedArg5;
   int label;
   Object result;
   Object savedArg1;
   Object savedArg6;
   Object savedArg2;
   Object savedArg7;
   Object savedArg3;
   final AttachmentsBatchDownloader useCase;

   @Override
   public final Object invokeSuspend(Object $result) {
      try {
         this.result = $result;
         // Setting the sign bit of label marks this call as a resumption, following the Kotlin
         // coroutine convention. The callee then reuses this object instead of creating a new one.
         this.label |= Integer.MIN_VALUE;
         return this.useCase.downloadAttachments(null, this);
      } catch (Throwable throwable) {
         // Checked throwables pass through unchanged without a throws clause.
         throw sneakyThrow(throwable);
      }
   }

   UploadAttachmentsContinuation(AttachmentsBatchDownloader useCase, Continuation completion) {
      super(completion);
      this.useCase = useCase;
   }

   // Rethrows the given throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
      throw (E) throwable;
   }
}
