package com.melvinia.beacon.internal.ui.domain.conversations;

import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

/**
 * Supplies a StoreViewModel bound to the captured owner. Every call passes the same owner,
 * qualifier and parameters given at construction.
 */
public final class ConversationsViewModelProvider extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {
	final LifecycleOwner owner;
	final k.c.b.h.a_2 qualifier;
	final kotlin.d.a.a_2 parameters;

	@Override
	public Object invoke()  {
		LifecycleOwner lifecycleOwner = owner;
		k.c.b.h.a_2 viewModelQualifier = qualifier;
		kotlin.d.a.a_2 parametersProvider = parameters;
		return org.koin.androidx.viewmodel.a.a.a_2.a(lifecycleOwner, kotlin.d.b.n.a(StoreViewModel.class), viewModelQualifier, parametersProvider);
	}

	public ConversationsViewModelProvider(LifecycleOwner owner, k.c.b.h.a_2 qualifier, kotlin.d.a.a_2 parameters) {
		super(0);
		this.owner = owner;
		this.qualifier = qualifier;
		this.parameters = parameters;
	}
}
