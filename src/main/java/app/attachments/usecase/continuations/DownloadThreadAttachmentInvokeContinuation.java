/*
 * Holds the suspended state of AttachmentFetcher.downloadFile. Resuming stores the delivered value
 * and re-enters downloadFile with this continuation, so the suspended call can proceed.
 */
package app.attachments.usecase.continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.attachments.usecases.DownloadThreadAttachmentUseCase", f = "DownloadThreadAttachmentUseCase.kt", l = {14}, m = "invoke")
final class DownloadThreadAttachmentInvokeContinuation extends ContinuationImpl {
  Object L$0;
  Object L$1;
  Object L$2;
  int label;
  Object result;
  final AttachmentFetcher this$0;

  // Keeps the fetcher for re-entry, and passes completion to ContinuationImpl as the continuation
  // to resume afterwards.
  DownloadThreadAttachmentInvokeContinuation(AttachmentFetcher paramUseCase, Continuation<Object> completion)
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
    return this.this$0.downloadFile(null, null, this);
  }
}
