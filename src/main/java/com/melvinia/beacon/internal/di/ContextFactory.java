package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.common.ThemeColours;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Produces ThemeColours, which the class name does not reveal.
 */
final class ContextFactory extends Lambda
    implements Function2<b_2, a_2, ThemeColours> {
  public static final ContextFactory INSTANCE = new ContextFactory();

  ContextFactory() {
    super(2);
  }

  public final ThemeColours invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // The context comes from the receiver through AppHelpers, not from a lookup. The data store
    // cast throws ClassCastException if the lookup yields another type.
    return new ThemeColours(AppHelpers.Helpers.getAndroidContext($receiver),
        (BeaconDataStore) $receiver.a(Reflection.getOrCreateKotlinClass(BeaconDataStore.class),
        null, null));
  }
}
