/*
 * Resolves the store view model for a lifecycle owner through Koin when invoked. The owner,
 * qualifier and parameters are captured at construction, and each call asks the activity extension
 * for a StoreViewModel, with the same owner acting as both the view model store and the saved
 * state registry.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistryOwner;

import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ConversationViewModelProvider extends Lambda implements Function0 {
    final androidx.lifecycle.LifecycleOwner owner;

    final Qualifier qualifier;

    final Function0 parameters;

    @Override
    public final Object invoke() {
        androidx.lifecycle.LifecycleOwner owner = this.owner;
        Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // The owner is cast to ComponentActivity here and to the store and registry owner types
        // below, so an owner that does not implement all of them throws ClassCastException when
        // invoked.
        return ActivityExtKt.getViewModel((ComponentActivity) owner, qualifier, null, new Function0<ViewModelOwner>() {
            @Override
            public ViewModelOwner invoke() {
                // Using one object for both roles keeps the view model and its saved state tied to
                // the same owner.
                return ViewModelOwner.Companion.from((ViewModelStoreOwner) owner, (SavedStateRegistryOwner) owner);
            }
        }, Reflection.getOrCreateKotlinClass(StoreViewModel.class), parameters);
    }

    /**
     * Arity 0, since the qualifier and parameters needed are captured here rather than passed in
     * on each call.
     */
    public ConversationViewModelProvider(androidx.lifecycle.LifecycleOwner lifecycleOwner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = lifecycleOwner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
