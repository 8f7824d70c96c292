package com.melvinia.beacon.internal.ui.domain.navigate;

import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Resolves a StoreViewModel for the stored owner on each invoke, using the same qualifier every
 * time.
 */
public final class NavigateViewModelProvider extends Lambda implements Function0 {
   final LifecycleOwner owner;
   final Function0 parameters;
   final k.c.b.h.a_2 qualifier;

   public NavigateViewModelProvider(LifecycleOwner owner, k.c.b.h.a_2 qualifier, Function0 parameters) {
      super(0);
      this.owner = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public Object invoke() {
      LifecycleOwner lifecycleOwner = this.owner;
      k.c.b.h.a_2 viewModelQualifier = this.qualifier;
      Function0 viewModelParameters = this.parameters;
      // The parameter supplier is passed on as is; it is never invoked here.
      return org.koin.androidx.viewmodel.a.a.a_2.a(lifecycleOwner, kotlin.d.b.n.a(StoreViewModel.class), viewModelQualifier, viewModelParameters);
   }
}
