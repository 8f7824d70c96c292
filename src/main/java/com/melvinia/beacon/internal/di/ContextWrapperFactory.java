package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.LinkOpener;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ContextWrapperFactory extends Lambda
    implements Function2<b_2, a_2, LinkOpener> {
  public static final ContextWrapperFactory INSTANCE = new ContextWrapperFactory();

  ContextWrapperFactory() {
    super(2);
  }

  /**
   * Builds LinkOpener from the receiver's Android context and the resolved BeaconColours. The cast
   * throws ClassCastException if the lookup yields another type.
   */
  public final LinkOpener invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    return new LinkOpener(AppHelpers.Helpers.getAndroidContext($receiver),
        (BeaconColours) $receiver.a(Reflection.getOrCreateKotlinClass(BeaconColours.class),
        null, null));
  }
}
