/*
 * Resolves the screen's StoreViewModel through Koin when invoked, with the lifecycle owner as the
 * view model owner, the given qualifier and the parameter supplier.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ArticleViewModelLazy extends Lambda implements Function0 {
    final LifecycleOwner owner;
    final org.koin.core.qualifier.Qualifier qualifier;
    final Function0 parameters;

    public ArticleViewModelLazy(LifecycleOwner owner, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public Object invoke() {
        // The owner must be a ComponentActivity; any other LifecycleOwner makes this cast throw
        // ClassCastException when invoke runs.
        ComponentActivity activity = (ComponentActivity) this.owner;
        return ActivityExtKt.getViewModel(activity, this.qualifier, null, () -> ViewModelOwner.Companion.fromAny(activity), Reflection.getOrCreateKotlinClass(StoreViewModel.class), this.parameters);
    }
}
