/*
 * Resolves a StoreViewModel through Koin each time it is invoked, for the owner, qualifier and
 * initializer given at construction; the owner serves both as the activity and as the view model
 * owner.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistryOwner;

import app.beacon.ui.mvi.StoreViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ReplyViewModelLazy extends Lambda implements Function0 {

  final LifecycleOwner owner;
  final Qualifier       qualifier;
  final Function0       initializer;

  @Override
  public Object invoke() {
    return ActivityExtKt.getViewModel((ComponentActivity) owner, qualifier, null, new Function0<ViewModelOwner>() {
      @Override
      public ViewModelOwner invoke() {
        // The owner is cast to ViewModelStoreOwner and SavedStateRegistryOwner here and to
        // ComponentActivity above, so it must implement all three or invoke throws
        // ClassCastException.
        return ViewModelOwner.Companion.from((ViewModelStoreOwner) owner, (SavedStateRegistryOwner) owner);
      }
    }, Reflection.getOrCreateKotlinClass(StoreViewModel.class), initializer);
  }

  public ReplyViewModelLazy(LifecycleOwner owner, Qualifier qualifier, Function0 initializer) {
    super(0);
    this.owner       = owner;
    this.qualifier   = qualifier;
    this.initializer = initializer;
  }
}
