/*
 * Handles exceptions that escape coroutines it is installed in. Each one is logged through Timber
 * and turned into an ErrorState posted to the HomeReducer, so failures surface as screen state.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import app.beacon.ui.mvi.ResourceState;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;

import timber.log.Timber;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   final HomeReducer store;

   @Override
   public void handleException(CoroutineContext context, Throwable exception) {
      // Null arguments throw before anything is logged or posted.
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(exception, "exception");
      Timber.e(exception, "CoRoutineExceptionHandler Caught " + exception);
      this.store.postState(new ResourceState.ErrorState(exception));
   }

   public CoroutineErrorHandler(CoroutineContext.Key key, HomeReducer store) {
      super(key);
      this.store = store;
   }
}
