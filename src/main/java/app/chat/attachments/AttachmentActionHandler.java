/*
 * Turns attachment actions into reducer callbacks and background downloads. An open request makes
 * the reducer receive a DownloadThreadAttachment result. A download request first reports a
 * DownloadingThreadAttachment result, then calls launchDownloadThreadAttachment with this
 * handler's scope, the io context and the same callback. Any other action is ignored. The scope is
 * GlobalScope plus a logging exception handler, so launched work is bound to no lifecycle.
 */
package app.chat.attachments;

import app.attachments.usecase.continuations.AttachmentFetcher;
import app.beacon.ui.intent.AttachmentAction;
import app.beacon.ui.intent.AttachmentAction2;
import app.beacon.ui.mvi.Action;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.GlobalScope;

public final class AttachmentActionHandler {
   /**
    * Passed to each launched download; nothing else in this class uses it.
    */
   private final CoroutineContext ioContext;
   /**
    * Uncaught failures in coroutines launched in this scope go to AttachmentExceptionHandler,
    * which only logs them.
    */
   private final CoroutineScope scope;
   final AttachmentFetcher downloadUseCase;

   /**
    * The callback receives a result action and the attachment's file name. Both branches use the
    * file name, so an attachment without one cannot be reported.
    */
   public final void handleAction(Action action, Function2<? super AttachmentAction2, ? super String, Unit> reducer) {
      Intrinsics.checkParameterIsNotNull(action, "action");
      Intrinsics.checkParameterIsNotNull(reducer, "reducer");
      if(action instanceof AttachmentAction.OpenThreadAttachment) {
         AttachmentAction.OpenThreadAttachment openAction = (AttachmentAction.OpenThreadAttachment)action;
         reducer.invoke(new AttachmentAction2.DownloadThreadAttachment(openAction
            .getConversationId(), openAction.getAttachment()), openAction
            .getAttachment().getFilename());
      } else if(action instanceof AttachmentAction.DownloadThreadAttachment) {
         AttachmentAction.DownloadThreadAttachment downloadAction = (AttachmentAction.DownloadThreadAttachment)action;
         reducer.invoke(new AttachmentAction2.DownloadingThreadAttachment(downloadAction
            .getAttachment()), downloadAction.getAttachment().getFilename());
         // The cast only restates the callback's generic type; the same object is passed on and
         // may be invoked later from a background coroutine.
         DownloadAttachmentCoroutineKt.launchDownloadThreadAttachment(this.scope, this.ioContext, this, downloadAction, (Function2<AttachmentAction2, String, Unit>) reducer);
      }
   }

   /**
    * Static accessor for the package-private fetcher field.
    */
   public static final AttachmentFetcher getDownloadUseCase(AttachmentActionHandler handler) {
      return handler.downloadUseCase;
   }

   public AttachmentActionHandler(AttachmentFetcher downloadThreadAttachmentUseCase, CoroutineContext uiContext, CoroutineContext io, int defaults) {
      // bits 2 and 4 of defaults select the default ui and io contexts
      CoroutineContext ui = (defaults & 2) != 0 ? Dispatchers.getMain() : uiContext;
      // For example, defaults of 6 replaces both context arguments, and 4 replaces only io. With 2
      // or 0, the io argument is kept, so it must be non-null.
      if ((defaults & 4) != 0) {
         io = Dispatchers.getIO();
      }
      // These checks run after defaults are substituted, so a null context is accepted when its
      // default bit is set.
      Intrinsics.checkParameterIsNotNull(downloadThreadAttachmentUseCase, "downloadThreadAttachmentUseCase");
      Intrinsics.checkParameterIsNotNull(ui, "uiContext");
      Intrinsics.checkParameterIsNotNull(io, "ioContext");

      this.downloadUseCase = downloadThreadAttachmentUseCase;
      this.ioContext = io;
      // It is registered under CoroutineExceptionHandler.Key so that coroutine contexts look it up
      // as their handler.
      AttachmentExceptionHandler exceptionHandler = new AttachmentExceptionHandler(CoroutineExceptionHandler.Key);
      this.scope = CoroutineScopeKt.plus(GlobalScope.INSTANCE, exceptionHandler);
   }
}
