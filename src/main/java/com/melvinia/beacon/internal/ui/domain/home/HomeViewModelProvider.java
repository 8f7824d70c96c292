/*
 * Lazily obtains the StoreViewModel for an activity through Koin. invoke casts the stored owner to
 * ComponentActivity, uses that activity as the ViewModel owner and resolves the model with the
 * stored qualifier and parameters.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class HomeViewModelProvider extends Lambda<StoreViewModel> implements Function0<StoreViewModel> {
   final LifecycleOwner owner;
   final Qualifier qualifier;
   final Function0 parameters;

   @Override
   public StoreViewModel invoke() {
      // An owner that is not a ComponentActivity fails here with ClassCastException.
      ComponentActivity activity = (ComponentActivity) this.owner;
      // The null argument leaves the state argument unset; only the qualifier, owner, class and
      // parameters steer the lookup.
      return (StoreViewModel) ActivityExtKt.getViewModel(activity, this.qualifier, null, () -> ViewModelOwner.Companion.fromAny(activity), Reflection.getOrCreateKotlinClass(StoreViewModel.class), this.parameters);
   }

   public HomeViewModelProvider(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.owner = owner;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }
}
