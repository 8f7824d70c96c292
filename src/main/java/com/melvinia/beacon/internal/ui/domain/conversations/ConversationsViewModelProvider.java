/*
 * Resolves the screen's StoreViewModel through Koin on each invoke. It passes the stored qualifier
 * and parameters to Koin's activity extension and uses the same owner as ViewModelStoreOwner and
 * SavedStateRegistryOwner. The owner must therefore be a ComponentActivity, or the casts fail with
 * ClassCastException.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistryOwner;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

public final class ConversationsViewModelProvider extends Lambda<StoreViewModel> implements Function0<StoreViewModel> {
	final LifecycleOwner owner;
	final Qualifier qualifier;
	final Function0 parameters;

	@Override
	public StoreViewModel invoke()  {
		LifecycleOwner lifecycleOwner = owner;
		Qualifier viewModelQualifier = qualifier;
		Function0 parametersProvider = parameters;
		return (StoreViewModel) ActivityExtKt.getViewModel((ComponentActivity) lifecycleOwner, viewModelQualifier, null, new Function0<ViewModelOwner>() {
			@Override
			public ViewModelOwner invoke() {
				return ViewModelOwner.Companion.from((ViewModelStoreOwner) lifecycleOwner, (SavedStateRegistryOwner) lifecycleOwner);
			}
		}, Reflection.getOrCreateKotlinClass(StoreViewModel.class), parametersProvider);
	}

	/**
	 * qualifier and parameters are kept as given and passed through unchanged on every invoke.
	 */
	public ConversationsViewModelProvider(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
		super(0);
		this.owner = owner;
		this.qualifier = qualifier;
		this.parameters = parameters;
	}
}
