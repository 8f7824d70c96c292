package com.melvinia.beacon.internal.chat.domain.chat;

import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModelStoreOwner;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

/**
 * Deferred Koin lookup of a StoreViewModel tied to the given lifecycle owner; nothing is resolved
 * until invoke runs.
 */
public final class ChatViewModelProvider extends Lambda implements Function0 {
    final LifecycleOwner owner;
    final Qualifier qualifier;
    final Function0 parameters;

    @Override
    public Object invoke() {
        LifecycleOwner lifecycleOwner = this.owner;
        Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // The qualifier and parameters are passed through unchanged, so the owner must be able to
        // host a ViewModel when this is invoked.
        // The owner is an activity, so it also owns the ViewModel store.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) lifecycleOwner, qualifier, null, Reflection.getOrCreateKotlinClass(StoreViewModel.class), parameters);
    }

    public ChatViewModelProvider(LifecycleOwner lifecycleOwner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = lifecycleOwner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
