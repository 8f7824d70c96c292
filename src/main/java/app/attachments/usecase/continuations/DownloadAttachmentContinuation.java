/*
 * Holds the suspended state of AttachmentDownloader.downloadAttachment. On resume it records the
 * delivered value and passes itself back into downloadAttachment, so the interrupted call
 * continues.
 */
package app.attachments.usecase.continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.attachments.usecases.DownloadAttachmentUseCase", f = "DownloadAttachmentUseCase.kt", l = {49}, m = "downloadAttachment")
final class DownloadAttachmentContinuation extends ContinuationImpl {
  Object L$0;
  Object L$1;
  Object L$2;
  Object L$3;
  Object L$4;
  int label;
  Object result;
  final AttachmentDownloader this$0;

  // The downloader is kept for re-entry, and completion is handed to ContinuationImpl.
  DownloadAttachmentContinuation(AttachmentDownloader paramUseCase, Continuation<Object> completion)
  {
    super(completion);
    this.this$0 = paramUseCase;
  }

  @Override
  public final Object invokeSuspend(Object paramObject)
  {
    this.result = paramObject;
    // flag the continuation as resuming before re-entering the suspend function
    this.label |= -2147483648;
    return this.this$0.downloadAttachment(null, null, null, null, this);
  }
}
