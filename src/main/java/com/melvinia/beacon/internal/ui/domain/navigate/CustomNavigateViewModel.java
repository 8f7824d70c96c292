/*
 * Reduces incoming actions into navigation work: a GetBeacon request launches a coroutine on the
 * UI context within a scope whose exception handler posts an ErrorState back to this store. The
 * use case and IO context are held for that work and exposed through static accessors. Other
 * actions leave the state untouched.
 */
package com.melvinia.beacon.internal.ui.domain.navigate;

import app.beacon.ui.mvi.Action;
import app.beacon.ui.mvi.BaseReducerStore;
import app.beacon.ui.mvi.ResourceState;
import app.beacon.ui.intent.BeaconRequest;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class CustomNavigateViewModel extends BaseReducerStore {
   private final NavigationUseCase customNavigateUseCase;
   private final CoroutineContext ioContext;
   private final CoroutineScope scope;
   private final CoroutineContext uiContext;

   public CustomNavigateViewModel(NavigationUseCase customNavigateUseCase, CoroutineContext uiContext, CoroutineContext ioContext, int defaults) {
      super();
      // Bits 2 and 4 of the mask fall back to the default dispatchers
      if ((defaults & 2) != 0) {
         uiContext = Dispatchers.getMain();
      }

      // Example: a mask of 6 sets both bits and replaces both given contexts, while 4 keeps the
      // given UI context and swaps only the IO one; a replaced argument is never read.
      if ((defaults & 4) != 0) {
         ioContext = Dispatchers.getIO();
      }

      this.customNavigateUseCase = customNavigateUseCase;
      this.uiContext = uiContext;
      this.ioContext = ioContext;
      NavigateExceptionHandler handler = new NavigateExceptionHandler(CoroutineExceptionHandler.Key, this);
      // The scope is GlobalScope plus the handler, so failures in coroutines launched on it reach
      // NavigateExceptionHandler.
      this.scope = CoroutineScopeKt.plus(GlobalScope.INSTANCE, handler);
   }

   public static final NavigationUseCase getCustomNavigateUseCase(CustomNavigateViewModel viewModel) {
      return viewModel.customNavigateUseCase;
   }

   public static final CoroutineContext getIoContext(CustomNavigateViewModel viewModel) {
      return viewModel.ioContext;
   }

   @Override
   public void reduce(Action action, ResourceState previousState) {
      if (action instanceof BeaconRequest.GetBeacon) {
         // The screen selector and signature are read from the request and handed to
         // LoadBeaconCoroutine; the previous state is not consulted.
         BuildersKt.launch(this.scope, this.uiContext, CoroutineStart.DEFAULT, new LoadBeaconCoroutine(this, ((BeaconRequest.GetBeacon)action).getScreenSelector(), ((BeaconRequest.GetBeacon)action).getSignature()));
      }

   }
}
