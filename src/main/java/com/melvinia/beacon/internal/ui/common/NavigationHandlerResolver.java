/*
 * Each call to invoke fetches an ActivityNavigationPolicy from the Koin container tied to the
 * stored ComponentCallbacks. The qualifier and parameter supplier given to the constructor go to
 * that lookup as they are.
 */
package com.melvinia.beacon.internal.ui.common;

import android.content.ComponentCallbacks;

import app.chat.inject.AppHelpers;
import ui.navigation.ActivityNavigationPolicy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

// Resolves the ActivityNavigationPolicy instance from Koin when first needed.
public final class NavigationHandlerResolver extends Lambda implements Function0 {
   final ComponentCallbacks componentCallbacks;
   final Qualifier qualifier;
   final Function0 parameters;

   public NavigationHandlerResolver(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
      // The Lambda superclass takes the function's arity, which is 0 here to match Function0.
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
      // The lookup is keyed by the Kotlin class of ActivityNavigationPolicy plus the qualifier,
      // and the Object returned must be cast by the caller.
      return AppHelpers.Helpers.getKoinInstance(callbacks).get(Reflection.getOrCreateKotlinClass(ActivityNavigationPolicy.class), qualifier, parameters);
   }
}
