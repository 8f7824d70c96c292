package com.melvinia.beacon.internal.ui.domain.article;

import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * No-argument function that, when invoked, resolves the StoreViewModel from Koin for owner, using
 * the qualifier and parameters given here.
 */
public final class ArticleViewModelLazy extends Lambda implements Function0 {
    final LifecycleOwner owner;
    final k.c.b.h.a_2 qualifier;
    final Function0 parameters;

    public ArticleViewModelLazy(LifecycleOwner owner, k.c.b.h.a_2 qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public Object invoke() {
        return org.koin.androidx.viewmodel.a.a.a_2.a(this.owner, Reflection.getOrCreateKotlinClass(StoreViewModel.class), this.qualifier, this.parameters);
    }
}
