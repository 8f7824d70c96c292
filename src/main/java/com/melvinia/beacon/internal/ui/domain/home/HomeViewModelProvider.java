package com.melvinia.beacon.internal.ui.domain.home;

import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

import k.c.b.h.a_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Each invoke requests a StoreViewModel for owner with the stored qualifier and parameters. This
 * class caches nothing.
 */
public final class HomeViewModelProvider extends Lambda implements Function0 {
   final LifecycleOwner owner;
   final a_2 qualifier;
   final Function0 parameters;

   @Override
   public Object invoke() {
      // The owner's lifecycle is passed along with the class, qualifier and parameters.
      return org.koin.androidx.viewmodel.a.a.a_2.a(this.owner, Reflection.getOrCreateKotlinClass(StoreViewModel.class), this.qualifier, this.parameters);
   }

   public HomeViewModelProvider(LifecycleOwner owner, a_2 qualifier, Function0 parameters) {
      super(0);
      this.owner = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }
}
