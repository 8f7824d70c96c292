/*
 * Looks up a BeaconColours from the Koin container reached through the stored ComponentCallbacks
 * each time invoke runs. The stored qualifier and parameter supplier are passed to that lookup
 * unchanged.
 */
package com.melvinia.beacon.internal.ui.common;

import android.content.ComponentCallbacks;

import app.chat.inject.AppHelpers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

// Resolves the BeaconColours instance from Koin when first needed.
public final class ColorSchemeResolver extends Lambda implements Function0 {
   final ComponentCallbacks componentCallbacks;
   final Qualifier qualifier;
   final Function0 parameters;

   public ColorSchemeResolver(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
      // Arity 0 matches Function0, whose invoke takes no arguments.
      super(0);
      this.componentCallbacks = componentCallbacks;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public final Object invoke() {
      ComponentCallbacks callbacks = this.componentCallbacks;
      Qualifier qualifier = this.qualifier;
      Function0 parameters = this.parameters;
      // The Koin container comes from AppHelpers for these callbacks, and the result is returned
      // as Object, so callers cast it to BeaconColours.
      return AppHelpers.Helpers.getKoinInstance(callbacks).get(Reflection.getOrCreateKotlinClass(BeaconColours.class), qualifier, parameters);
   }
}
