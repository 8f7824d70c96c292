package com.melvinia.beacon.internal.di;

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

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

/**
 * Module blocks; the index picks which definitions the given Module receives.
 */
public final class BeaconModuleDefinition extends Lambda implements Function1<Module, Unit> {
  public static final BeaconModuleDefinition UiApiModule = new BeaconModuleDefinition(0);
  public static final BeaconModuleDefinition ApiModule = new BeaconModuleDefinition(1);
  public static final BeaconModuleDefinition CoreModule = new BeaconModuleDefinition(2);
  // selects which module declarations this block makes
  public final int index;

  public BeaconModuleDefinition(int index) {
    super(1);
    this.index = index;
  }

  @Override
  public final Unit invoke(Module $receiver) {
    switch(this.index) {
      case 0: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // No qualifier is given, so this is the unnamed BeaconApi definition.
        BeanDefinition api = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(BeaconApi.class));
        api.setDefinition(UiApiDefinition.INSTANCE);
        api.setKind(Kind.Single);
        // Options(false, false): not created at start, so the single is built on its first get.
        // Override is off, so a second BeaconApi declaration in modules loaded together fails.
        $receiver.declareDefinition(api, new Options(false, false));
        break;
      }
      case 1: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Declares the same BeaconApi type as UiApiModule, built by UiApiModuleDefinition instead.
        // With override off, load only one of the two.
        BeanDefinition api = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(BeaconApi.class));
        api.setDefinition(UiApiModuleDefinition.INSTANCE);
        api.setKind(Kind.Single);
        $receiver.declareDefinition(api, new Options(false, false));
        break;
      }
      case 2: {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // CoreModule declares six singles. None is created at start, so declaration order does not
        // decide build order; first use does.
        BeanDefinition okHttpClient = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(OkHttpClient.class));
        okHttpClient.setDefinition(LoggingDefinition.INSTANCE);
        okHttpClient.setKind(Kind.Single);
        $receiver.declareDefinition(okHttpClient, new Options(false, false));
        BeanDefinition config = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(d.g.a.P.class));
        config.setDefinition(ConfigDefinition.INSTANCE);
        config.setKind(Kind.Single);
        $receiver.declareDefinition(config, new Options(false, false));
        BeanDefinition converter = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(BeaconArticlesSuggestionConverter.class));
        converter.setDefinition(ArticlesSuggestionConverterDefinition.INSTANCE);
        converter.setKind(Kind.Single);
        $receiver.declareDefinition(converter, new Options(false, false));
        BeanDefinition apiService = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(BeaconUiApiService.class));
        apiService.setDefinition(UiApiServiceDefinition.INSTANCE);
        apiService.setKind(Kind.Single);
        $receiver.declareDefinition(apiService, new Options(false, false));
        BeanDefinition deviceInformation = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(DeviceInformation.class));
        deviceInformation.setDefinition(AndroidDeviceInformationDefinition.INSTANCE);
        deviceInformation.setKind(Kind.Single);
        $receiver.declareDefinition(deviceInformation, new Options(false, false));
        BeanDefinition applicationInformation = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ApplicationInformation.class));
        applicationInformation.setDefinition(SdkApplicationInformationDefinition.INSTANCE);
        applicationInformation.setKind(Kind.Single);
        $receiver.declareDefinition(applicationInformation, new Options(false, false));
        break;
      }
      default:
        throw (RuntimeException)null;
    }

    // Every handled case returns Unit; the declarations are the only effect.
    return Unit.INSTANCE;
  }
}
