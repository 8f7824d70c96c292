/*
 * Resolves a StoreViewModel from Koin when invoked, using the held lifecycle owner as the
 * activity, plus the given qualifier and parameter supplier.
 */
package com.melvinia.beacon.internal.ui.domain.navigate;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import kotlin.jvm.internal.Lambda;

public final class NavigateViewModelProvider extends Lambda<StoreViewModel> implements Function0<StoreViewModel> {
   final LifecycleOwner owner;
   final Function0 parameters;
   final org.koin.core.qualifier.Qualifier qualifier;

   public NavigateViewModelProvider(LifecycleOwner owner, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
      super(0);
      this.owner = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public StoreViewModel invoke() {
      LifecycleOwner lifecycleOwner = this.owner;
      org.koin.core.qualifier.Qualifier viewModelQualifier = this.qualifier;
      Function0 viewModelParameters = this.parameters;
      // The owner must be a ComponentActivity; any other LifecycleOwner fails this cast with
      // ClassCastException.
      ComponentActivity activity = (ComponentActivity) lifecycleOwner;
      // Koin scopes the view model to the activity itself through ViewModelOwner.fromAny, looks it
      // up by the StoreViewModel class and the qualifier, and passes the parameter function on.
      return (StoreViewModel) ActivityExtKt.getViewModel(activity, viewModelQualifier, null, () -> ViewModelOwner.Companion.fromAny(activity), kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(StoreViewModel.class), viewModelParameters);
   }
}
