/*
 * Holds one Koin module, built once in the static initializer from BeaconModuleDefinition2's
 * declarations; getModule returns that same instance on every call.
 */
package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import org.koin.core.module.Module;

public final class BeaconModule {
  private static final Module module;

  public static final Module getModule() {
    return module;
  }

  static {
    module =
        AppHelpers.Helpers.createModule(false, false, BeaconModuleDefinition2.INSTANCE);
  }
}
