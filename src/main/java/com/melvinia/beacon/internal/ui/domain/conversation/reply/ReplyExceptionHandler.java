/*
 * Coroutine exception handler that ComposeReplyReducer adds to its scope. An exception escaping an
 * attachment or send job launched there is logged through Timber, then posted by the reducer as an
 * ErrorState.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import app.beacon.ui.mvi.ResourceState;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;
import timber.log.Timber;

public final class ReplyExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

   final ComposeReplyReducer reducer;

   /**
    * The key is the one coroutine contexts use to find an exception handler.
    */
   public ReplyExceptionHandler(CoroutineContext.Key<?> key, ComposeReplyReducer reducer) {
      super(key);
      this.reducer = reducer;
   }

   @Override
   public void handleException(CoroutineContext context, Throwable exception) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(exception, "exception");
      Timber.e(exception, "BeaconComposeReplyReducer CoroutineExceptionHandler Caught " + exception);
      // The posted ErrorState carries the exception object itself.
      this.reducer.postState(new ResourceState.ErrorState(exception));
   }
}
