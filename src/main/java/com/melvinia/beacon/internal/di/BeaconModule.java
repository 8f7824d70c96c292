package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;
import k.c.b.f.a_2;

public final class BeaconModule {
  private static final a_2 module;

  public static final a_2 getModule() {
    return module;
  }

  static {
    // Built once when the class loads. getModule returns that same instance on every call.
    module =
        AppHelpers.Helpers.createModule(false, false, BeaconModuleDefinition2.INSTANCE, 3);
  }
}
