package com.melvinia.beacon.internal.di;

import app.chat.data2.BeaconRepository;
import app.chat.inject.AppHelpers;
import app.timeline.recent.RecentTimelineEvents;
import com.melvinia.beacon.internal.ui.common.AttachmentCopier;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.DocumentPermissions;
import com.melvinia.beacon.internal.ui.common.LinkOpener;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import di.support.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import ui.navigation.ActivityNavigationPolicy;

/**
 * Bindings for shared UI helpers. Each Single binding passes a stateless factory object to
 * DialogHelper.createOptions. Each Factory binding stores its factory and kind on the definition
 * and then passes that definition to DialogHelper.declareDefinition.
 */
public final class CommonUiModuleKt {
  private static final k.c.b.f.a_2 commonUiModule = AppHelpers.Helpers.createModule(true, false, (Function1)(new Function1() {
      public final Object invoke(Object module) {
         k.c.b.f.a_2 $receiver = (k.c.b.f.a_2) module;
         Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
         ResourcesDefinition resourcesDefinition = ResourcesDefinition.INSTANCE;
         // The kind variable is reused for every binding, so each block sets it again even when
         // the value does not change.
         k.c.b.b.d_2 kind = k.c.b.b.d_2.Single;
         k.c.b.b.c_2 definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(LocalizedStrings.class));
         $receiver.a(definition, DialogHelper.createOptions(definition, (Function2)resourcesDefinition, kind, false, false));
         ContextFactory contextFactory = ContextFactory.INSTANCE;
         kind = k.c.b.b.d_2.Single;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(BeaconColours.class));
         $receiver.a(definition, DialogHelper.createOptions(definition, (Function2)contextFactory, kind, false, false));
         ApiRepositoryFactory apiRepositoryFactory = ApiRepositoryFactory.INSTANCE;
         kind = k.c.b.b.d_2.Single;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(BeaconRepository.class));
         $receiver.a(definition, DialogHelper.createOptions(definition, (Function2)apiRepositoryFactory, kind, false, false));
         ConstantFactory constantFactory = ConstantFactory.INSTANCE;
         kind = k.c.b.b.d_2.Single;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(RecentTimelineEvents.class));
         $receiver.a(definition, DialogHelper.createOptions(definition, (Function2)constantFactory, kind, false, false));
         ContextWrapperFactory contextWrapperFactory = ContextWrapperFactory.INSTANCE;
         // Kind switches to Factory for the next four bindings. Set both the factory and the kind
         // on the definition before declareDefinition, because that call receives only the
         // definition, not the factory.
         kind = k.c.b.b.d_2.Factory;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(LinkOpener.class));
         definition.a((Function2)contextWrapperFactory);
         definition.a(kind);
         DialogHelper.declareDefinition(false, false, 1, $receiver, definition);
         ContextHolderFactory contextHolderFactory = ContextHolderFactory.INSTANCE;
         kind = k.c.b.b.d_2.Factory;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(DocumentPermissions.class));
         definition.a((Function2)contextHolderFactory);
         definition.a(kind);
         DialogHelper.declareDefinition(false, false, 1, $receiver, definition);
         ContextPresenterFactory contextPresenterFactory = ContextPresenterFactory.INSTANCE;
         kind = k.c.b.b.d_2.Factory;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(AttachmentCopier.class));
         definition.a((Function2)contextPresenterFactory);
         definition.a(kind);
         DialogHelper.declareDefinition(false, false, 1, $receiver, definition);
         ViewModelFactory viewModelFactory = ViewModelFactory.INSTANCE;
         kind = k.c.b.b.d_2.Factory;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(AttachmentFiles.class));
         definition.a((Function2)viewModelFactory);
         definition.a(kind);
         DialogHelper.declareDefinition(false, false, 1, $receiver, definition);
         ProviderFactory providerFactory = ProviderFactory.INSTANCE;
         // This switches back to Single; without this reassignment ActivityNavigationPolicy would
         // take Factory from the block above.
         kind = k.c.b.b.d_2.Single;
         definition = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(ActivityNavigationPolicy.class));
         $receiver.a(definition, DialogHelper.createOptions(definition, (Function2)providerFactory, kind, false, false));
         return Unit.INSTANCE;
      }
   }), 2);

   /**
    * Returns the same module object on every call; it is built once when the class is initialised.
    */
   public static final k.c.b.f.a_2 getCommonUiModule() {
      return commonUiModule;
   }
}
