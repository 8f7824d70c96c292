package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import androidx.lifecycle.LifecycleOwner;

import app.beacon.ui.mvi.StoreViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Each invoke hands the owner, the StoreViewModel class, the qualifier and the initializer to the
 * resolver call; this class caches nothing.
 */
public final class ReplyViewModelLazy extends Lambda implements Function0 {

  final LifecycleOwner owner;
  final k.c.b.h.a_2     qualifier;
  final Function0       initializer;

  @Override
  public Object invoke() {
    return org.koin.androidx.viewmodel.a.a.a_2.a(owner, Reflection.getOrCreateKotlinClass(StoreViewModel.class), qualifier, initializer);
  }

  public ReplyViewModelLazy(LifecycleOwner owner, k.c.b.h.a_2 qualifier, Function0 initializer) {
    super(0);
    this.owner       = owner;
    this.qualifier   = qualifier;
    this.initializer = initializer;
  }
}
