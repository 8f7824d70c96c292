package com.melvinia.beacon.internal.di;

import app.timeline.recent.RecentTimelineEvents;
import k.c.b.g.a_2;
import k.c.b.j.b_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConstantFactory extends Lambda
    implements Function2<b_2, a_2, RecentTimelineEvents> {
  public static final ConstantFactory INSTANCE = new ConstantFactory();

  ConstantFactory() {
    super(2);
  }

  public final RecentTimelineEvents invoke(b_2 $receiver, a_2 it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Returns the static instance instead of constructing one, so every call yields the same
    // object and its state is shared.
    return RecentTimelineEvents.instance;
  }
}
