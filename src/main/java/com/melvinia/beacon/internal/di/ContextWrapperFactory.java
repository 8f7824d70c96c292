/*
 * Makes a LinkOpener from the scope's Android context and the BeaconColours resolved from the same
 * scope.
 */
package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.LinkOpener;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ContextWrapperFactory extends Lambda<LinkOpener>
    implements Function2<Scope, DefinitionParameters, LinkOpener> {
  public static final ContextWrapperFactory INSTANCE = new ContextWrapperFactory();

  ContextWrapperFactory() {
    super(2);
  }

  public final LinkOpener invoke(Scope $receiver, DefinitionParameters it) {
    // The receiver is checked before the parameters object, and either one being null throws
    // before any lookup is made.
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // BeaconColours is also an input to BeaconRepositoryImpl in ApiRepositoryFactory. Both resolve
    // it by type alone, passing null for the other two get arguments.
    return new LinkOpener(AppHelpers.Helpers.androidContext($receiver),
        (BeaconColours) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconColours.class),
        null, null));
  }
}
