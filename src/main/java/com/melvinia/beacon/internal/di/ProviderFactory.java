package com.melvinia.beacon.internal.di;

import ui.navigation.ActivityNavigationPolicy;
import com.melvinia.beacon.BeaconDataStore;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ProviderFactory extends Lambda
    implements Function2<b_2, a_2, ActivityNavigationPolicy> {
  public static final ProviderFactory INSTANCE = new ProviderFactory();

  ProviderFactory() {
    super(2);
  }

  public final ActivityNavigationPolicy invoke(b_2 $receiver,
      a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Depends only on the data store. The lookup passes null for both trailing arguments, and the
    // cast throws ClassCastException on another type.
    return new ActivityNavigationPolicy((BeaconDataStore) $receiver.a(Reflection.getOrCreateKotlinClass
    (BeaconDataStore.class), null, null));
  }
}
