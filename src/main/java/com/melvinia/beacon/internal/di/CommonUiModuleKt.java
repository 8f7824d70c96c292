/*
 * Builds one Koin Module that binds nine shared UI types and exposes it through a getter. Each
 * binding uses a prebuilt Function2 singleton and passes no qualifier, so consumers resolve these
 * types by class alone. The first four bindings and the last one use Kind.Single, so the container
 * hands out one shared instance of each. The four bindings from LinkOpener through AttachmentFiles
 * use Kind.Factory, so every lookup of those types builds a new object.
 */
package com.melvinia.beacon.internal.di;

import org.koin.core.module.Module;
import org.koin.core.definition.Kind;
import org.koin.core.definition.BeanDefinition;

import app.chat.data2.BeaconRepository;
import app.chat.inject.AppHelpers;
import app.timeline.recent.RecentTimelineEvents;
import com.melvinia.beacon.internal.ui.common.AttachmentCopier;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.DocumentPermissions;
import com.melvinia.beacon.internal.ui.common.LinkOpener;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import ui.navigation.ActivityNavigationPolicy;

/**
 * Bindings for shared UI helpers. Each binding passes a stateless factory object and its kind to
 * AppHelpers.Helpers.declareDefinition.
 */
public final class CommonUiModuleKt {
  /**
   * The module is built once during class initialization and held in this field. The Function1
   * body receives the Module as its only argument and fills it with definitions.
   */
  private static final Module commonUiModule = AppHelpers.Helpers.createModule(true, false, (Function1)(new Function1() {
      public final Object invoke(Object module) {
         Module $receiver = (Module) module;
         // Throws at once if the Module argument is null, before any definition is declared.
         Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
         ResourcesDefinition resourcesDefinition = ResourcesDefinition.INSTANCE;
         Kind kind = Kind.Single;
         // The null second argument is the slot that NavigationModuleKt fills with a
         // StringQualifier. Leaving it null keys LocalizedStrings by its class alone.
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(LocalizedStrings.class), (Function2)resourcesDefinition, kind, false, false);
         ContextFactory contextFactory = ContextFactory.INSTANCE;
         kind = Kind.Single;
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(BeaconColours.class), (Function2)contextFactory, kind, false, false);
         ApiRepositoryFactory apiRepositoryFactory = ApiRepositoryFactory.INSTANCE;
         kind = Kind.Single;
         // BeaconRepository is a single here, so every consumer that resolves it shares one
         // instance for the life of the container.
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(BeaconRepository.class), (Function2)apiRepositoryFactory, kind, false, false);
         ConstantFactory constantFactory = ConstantFactory.INSTANCE;
         kind = Kind.Single;
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(RecentTimelineEvents.class), (Function2)constantFactory, kind, false, false);
         ContextWrapperFactory contextWrapperFactory = ContextWrapperFactory.INSTANCE;
         // Kind switches to Factory for the next four bindings.
         kind = Kind.Factory;
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(LinkOpener.class), (Function2)contextWrapperFactory, kind, false, false);
         ContextHolderFactory contextHolderFactory = ContextHolderFactory.INSTANCE;
         kind = Kind.Factory;
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(DocumentPermissions.class), (Function2)contextHolderFactory, kind, false, false);
         ContextPresenterFactory contextPresenterFactory = ContextPresenterFactory.INSTANCE;
         kind = Kind.Factory;
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(AttachmentCopier.class), (Function2)contextPresenterFactory, kind, false, false);
         ViewModelFactory viewModelFactory = ViewModelFactory.INSTANCE;
         kind = Kind.Factory;
         // AttachmentFiles is built per lookup. A lookup of this class with no qualifier, such as
         // the one in UiApiDefinition, gets a new object each time it runs.
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(AttachmentFiles.class), (Function2)viewModelFactory, kind, false, false);
         ProviderFactory providerFactory = ProviderFactory.INSTANCE;
         // Kind goes back to Single for the last binding. Without this reassignment it would stay
         // Factory, carried over from the block above.
         kind = Kind.Single;
         AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(ActivityNavigationPolicy.class), (Function2)providerFactory, kind, false, false);
         // Kotlin's no-value result, returned by a Function1 whose block yields nothing.
         return Unit.INSTANCE;
      }
   }));

   /**
    * Returns the one Module built at class initialization; it is never rebuilt.
    */
   public static final Module getCommonUiModule() {
      return commonUiModule;
   }
}
