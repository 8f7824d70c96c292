/*
 * Returns the shared RecentTimelineEvents object instead of building one, so every invocation
 * yields the same instance. MessageInteractorFactory looks up that type when assembling
 * SendMessageUseCase.
 */
package com.melvinia.beacon.internal.di;

import app.timeline.recent.RecentTimelineEvents;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConstantFactory extends Lambda<RecentTimelineEvents>
    implements Function2<Scope, DefinitionParameters, RecentTimelineEvents> {
  public static final ConstantFactory INSTANCE = new ConstantFactory();

  ConstantFactory() {
    super(2);
  }

  public final RecentTimelineEvents invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // No scope lookup is made, so the two null checks above are the only way this call can fail.
    return RecentTimelineEvents.INSTANCE;
  }
}
