package com.melvinia.beacon.internal.ui.domain.navigate;

import app.chat.inject.Helpers;
import app.beacon.ui.mvi.Action;
import app.beacon.ui.mvi.BaseReducerStore;
import app.beacon.ui.mvi.ResourceState;
import beacon.sdk.internal.common.ui.navigate.CustomNavigateAction;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.P;
import kotlinx.coroutines.Y;

public final class CustomNavigateViewModel extends BaseReducerStore {
   private final NavigationUseCase customNavigateUseCase;
   private final CoroutineContext ioContext;
   private final CoroutineScope scope;
   private final CoroutineContext uiContext;

   /**
    * defaults is a bit mask: 2 replaces uiContext, 4 replaces ioContext; 6 replaces both, 0 keeps
    * both as passed.
    */
   public CustomNavigateViewModel(NavigationUseCase customNavigateUseCase, CoroutineContext uiContext, CoroutineContext ioContext, int defaults) {
      super();
      // Bits 2 and 4 of the mask fall back to the default dispatchers
      if ((defaults & 2) != 0) {
         uiContext = P.c();
      }

      if ((defaults & 4) != 0) {
         ioContext = P.b();
      }

      this.customNavigateUseCase = customNavigateUseCase;
      this.uiContext = uiContext;
      this.ioContext = ioContext;
      // The handler takes this view model, so it is built before the scope that is created with it
      // and kept for the view model's lifetime.
      NavigateExceptionHandler handler = new NavigateExceptionHandler(CoroutineExceptionHandler.Key, this);
      this.scope = Helpers.Companion.createCoroutineScope(Y.a, handler);
   }

   public static final NavigationUseCase access$getCustomNavigateUseCase$p(CustomNavigateViewModel viewModel) {
      return viewModel.customNavigateUseCase;
   }

   public static final CoroutineContext access$getIoContext$p(CustomNavigateViewModel viewModel) {
      return viewModel.ioContext;
   }

   @Override
   public void reduce(Action action, ResourceState previousState) {
      // Only GetBeacon is handled; any other action is ignored and posts no state.
      if (action instanceof CustomNavigateAction.GetBeacon) {
         kotlinx.coroutines.g_2.a(this.scope, this.uiContext, null, new LoadBeaconCoroutine(this, ((CustomNavigateAction.GetBeacon)action).getScreenSelector(), ((CustomNavigateAction.GetBeacon)action).getSignature(), null), 2, null);
      }

   }
}
