/*
 * A Koin definition lambda that builds LocalizedStrings from the Android Resources of the scope's
 * context plus the BeaconDataStore found by class.
 */
package com.melvinia.beacon.internal.di;

import android.content.res.Resources;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ResourcesDefinition extends Lambda<LocalizedStrings>
    implements Function2<Scope, DefinitionParameters, LocalizedStrings> {
  public static final ResourcesDefinition INSTANCE = new ResourcesDefinition();

  ResourcesDefinition() {
    super(2);
  }

  @Override
  public final LocalizedStrings invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // The context comes from the scope through AppHelpers, not from the definition parameters.
    Resources resources = AppHelpers.Helpers.androidContext($receiver).getResources();
    // getResources is a platform getter that Kotlin treats as possibly null. This check throws
    // IllegalStateException naming the expression if it returns null, so null never reaches
    // LocalizedStrings.
    Intrinsics.checkExpressionValueIsNotNull(resources, "androidContext().resources");
    return new LocalizedStrings(resources, (BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null));
  }
}
