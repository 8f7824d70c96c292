/*
 * Catches uncaught exceptions from coroutines run in the custom navigate view model's scope, logs
 * them and turns them into an error state on that view model.
 */
package com.melvinia.beacon.internal.ui.domain.navigate;

import app.beacon.ui.mvi.ResourceState;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class NavigateExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   final CustomNavigateViewModel viewModel;

   public NavigateExceptionHandler(CoroutineContext.Key key, CustomNavigateViewModel viewModel) {
      super(key);
      this.viewModel = viewModel;
   }

   @Override
   public void handleException(CoroutineContext context, Throwable exception) {
      timber.log.Timber.e(exception, "CoRoutineExceptionHandler Caught " + exception);
      // The exception itself goes into the ErrorState, so observers of the view model receive it.
      this.viewModel.postState(new ResourceState.ErrorState(exception));
   }
}
