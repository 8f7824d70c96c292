/*
 * Koin module bodies, with one class serving as three blocks. Each constant carries an index, and
 * invoke switches on it to add declarations to the Module it receives. Index 0 and index 1 each
 * declare an unqualified BeaconApi single through a different definition lambda. Index 2 declares
 * six core singles. Every declaration in every case uses no qualifier, Kind.Single and the same
 * pair of false flags, so each type is found later by class alone.
 */
package com.melvinia.beacon.internal.di;

import com.squareup.moshi.Moshi;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter;
import com.melvinia.beacon.internal.core.util.ApplicationInformation;
import com.melvinia.beacon.internal.core.util.DeviceInformation;
import com.melvinia.beacon.internal.ui.api.BeaconApi;
import com.melvinia.beacon.internal.ui.api.BeaconUiApiService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import okhttp3.OkHttpClient;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

public final class BeaconModuleDefinition extends Lambda<Unit> implements Function1<Module, Unit> {
  /**
   * The three constants differ only by index, and the index, not the constant's name, decides what
   * is declared. For example, UiApiModule (0) and ApiModule (1) both declare BeaconApi.
   */
  public static final BeaconModuleDefinition UiApiModule = new BeaconModuleDefinition(0);
  public static final BeaconModuleDefinition ApiModule = new BeaconModuleDefinition(1);
  public static final BeaconModuleDefinition CoreModule = new BeaconModuleDefinition(2);
  // selects which module declarations this block makes
  public final int index;

  public BeaconModuleDefinition(int index) {
    // Arity 1: the module body takes only the Module it fills.
    super(1);
    this.index = index;
  }

  @Override
  public final Unit invoke(Module $receiver) {
    switch(this.index) {
      case 0: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // No qualifier is given, so this is the unnamed BeaconApi definition.
        // false, false: not created at start, so the single is built on its first get.
        // Override is off, so a second BeaconApi declaration in modules loaded together fails.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(BeaconApi.class), UiApiDefinition.INSTANCE, Kind.Single, false, false);
        break;
      }
      case 1: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // This declares the same unqualified BeaconApi type as case 0 but builds it with
        // UiApiModuleDefinition. Whichever block is loaded decides which lambda makes the api.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(BeaconApi.class), UiApiModuleDefinition.INSTANCE, Kind.Single, false, false);
        break;
      }
      case 2: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // The core block registers six singles, all unqualified. A dependency of one of them is
        // looked up by class inside its own definition lambda, not at this point.
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(OkHttpClient.class), LoggingDefinition.INSTANCE, Kind.Single, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(Moshi.class), ConfigDefinition.INSTANCE, Kind.Single, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(BeaconArticlesSuggestionConverter.class), ArticlesSuggestionConverterDefinition.INSTANCE, Kind.Single, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(BeaconUiApiService.class), UiApiServiceDefinition.INSTANCE, Kind.Single, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(DeviceInformation.class), AndroidDeviceInformationDefinition.INSTANCE, Kind.Single, false, false);
        AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(ApplicationInformation.class), SdkApplicationInformationDefinition.INSTANCE, Kind.Single, false, false);
        break;
      }
      default:
        // The three constants only ever use indices 0 to 2. Any other index reaches this throw,
        // and throwing a null reference raises a NullPointerException.
        throw (RuntimeException)null;
    }

    // Unit.INSTANCE is the Kotlin unit value that a Function1 module body has to return.
    return Unit.INSTANCE;
  }
}
