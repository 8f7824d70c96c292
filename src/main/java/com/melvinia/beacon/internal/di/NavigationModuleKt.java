package com.melvinia.beacon.internal.di;

import app.attachments.usecase.continuations.AttachmentFetcher;
import app.beacon.ui.mvi.StoreViewModel;
import app.chat.attachments.AttachmentActionHandler;
import app.chat.inject.AppHelpers;
import di.support.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Binds one StoreViewModel per screen. All of them share the same class and the Factory kind. The
 * string passed with each definition, paired with a NavigationFactories entry, is the only thing
 * that tells them apart.
 */
public final class NavigationModuleKt {
  private static final k.c.b.f.a_2 navigationModule = AppHelpers.Helpers.createModule(false, false, (Function1)(new Function1() {
      public final Object invoke(Object module) {
         k.c.b.f.a_2 $receiver = (k.c.b.f.a_2) module;
         Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
         // Each screen block replaces the string, the factory and the kind before building its
         // definition. A copied block that leaves one of them unchanged pairs a screen name with
         // another screen's factory.
         k.c.b.h.b_2 customNavWrapper = new k.c.b.h.b_2("custom_navigate");
         NavigationFactories factory$iv$iv = NavigationFactories.NAVIGATE;
         k.c.b.b.d_2 customNavDefinition = k.c.b.b.d_2.Factory;
         k.c.b.b.c_2 goToFragmentModel = new k.c.b.b.c_2<>(customNavWrapper, null, Reflection.getOrCreateKotlinClass(StoreViewModel.class));
         goToFragmentModel.a((Function2)factory$iv$iv);
         goToFragmentModel.a(customNavDefinition);
         DialogHelper.declareDefinition(false, false, 1, $receiver, goToFragmentModel);
         AppHelpers.Helpers.javaClassOf(goToFragmentModel);
         customNavWrapper = new k.c.b.h.b_2("home");
         factory$iv$iv = NavigationFactories.HOME;
         customNavDefinition = k.c.b.b.d_2.Factory;
         goToFragmentModel = new k.c.b.b.c_2<>(customNavWrapper, null, Reflection.getOrCreateKotlinClass(StoreViewModel.class));
         goToFragmentModel.a((Function2)factory$iv$iv);
         goToFragmentModel.a(customNavDefinition);
         DialogHelper.declareDefinition(false, false, 1, $receiver, goToFragmentModel);
         AppHelpers.Helpers.javaClassOf(goToFragmentModel);
         customNavWrapper = new k.c.b.h.b_2("message");
         factory$iv$iv = NavigationFactories.MESSAGE;
         customNavDefinition = k.c.b.b.d_2.Factory;
         goToFragmentModel = new k.c.b.b.c_2<>(customNavWrapper, null, Reflection.getOrCreateKotlinClass(StoreViewModel.class));
         goToFragmentModel.a((Function2)factory$iv$iv);
         goToFragmentModel.a(customNavDefinition);
         DialogHelper.declareDefinition(false, false, 1, $receiver, goToFragmentModel);
         AppHelpers.Helpers.javaClassOf(goToFragmentModel);
         customNavWrapper = new k.c.b.h.b_2("article");
         factory$iv$iv = NavigationFactories.ARTICLE;
         customNavDefinition = k.c.b.b.d_2.Factory;
         goToFragmentModel = new k.c.b.b.c_2<>(customNavWrapper, null, Reflection.getOrCreateKotlinClass(StoreViewModel.class));
         goToFragmentModel.a((Function2)factory$iv$iv);
         goToFragmentModel.a(customNavDefinition);
         DialogHelper.declareDefinition(false, false, 1, $receiver, goToFragmentModel);
         AppHelpers.Helpers.javaClassOf(goToFragmentModel);
         customNavWrapper = new k.c.b.h.b_2("previous_conversations");
         factory$iv$iv = NavigationFactories.CONVERSATIONS;
         customNavDefinition = k.c.b.b.d_2.Factory;
         goToFragmentModel = new k.c.b.b.c_2<>(customNavWrapper, null, Reflection.getOrCreateKotlinClass(StoreViewModel.class));
         goToFragmentModel.a((Function2)factory$iv$iv);
         goToFragmentModel.a(customNavDefinition);
         DialogHelper.declareDefinition(false, false, 1, $receiver, goToFragmentModel);
         AppHelpers.Helpers.javaClassOf(goToFragmentModel);
         // AttachmentActionHandler is the one binding here built without a string and with an
         // inline factory. Only customNavDefinition is reassigned, so the leftover string and
         // NavigationFactories value from the previous block go unused.
         customNavDefinition = k.c.b.b.d_2.Factory;
         goToFragmentModel = new k.c.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(AttachmentActionHandler.class));
         goToFragmentModel.a((Function2)(new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               // Only the fetcher comes from the container. The other two constructor arguments
               // are passed as null along with 6, which is binary 110, setting the bits for the
               // second and third positions.
               AttachmentFetcher fetcher = (AttachmentFetcher) DialogHelper.getChecked((k.c.b.j.b_2) scopeArg, "$receiver",
                       (k.c.b.g.a_2) paramsArg, "it", AttachmentFetcher.class, null, null);
               return new AttachmentActionHandler(fetcher, null, null, 6);
            }
         }));
         goToFragmentModel.a(customNavDefinition);
         DialogHelper.declareDefinition(false, false, 1, $receiver, goToFragmentModel);
         // Conversation comes after the attachment handler, so it sets its own string and factory
         // again rather than relying on earlier values.
         customNavWrapper = new k.c.b.h.b_2("conversation");
         factory$iv$iv = NavigationFactories.CONVERSATION;
         customNavDefinition = k.c.b.b.d_2.Factory;
         goToFragmentModel = new k.c.b.b.c_2<>(customNavWrapper, null, Reflection.getOrCreateKotlinClass(StoreViewModel.class));
         goToFragmentModel.a((Function2)factory$iv$iv);
         goToFragmentModel.a(customNavDefinition);
         DialogHelper.declareDefinition(false, false, 1, $receiver, goToFragmentModel);
         AppHelpers.Helpers.javaClassOf(goToFragmentModel);
         customNavWrapper = new k.c.b.h.b_2("compose_reply");
         factory$iv$iv = NavigationFactories.REPLY;
         customNavDefinition = k.c.b.b.d_2.Factory;
         goToFragmentModel = new k.c.b.b.c_2<>(customNavWrapper, null, Reflection.getOrCreateKotlinClass(StoreViewModel.class));
         goToFragmentModel.a((Function2)factory$iv$iv);
         goToFragmentModel.a(customNavDefinition);
         DialogHelper.declareDefinition(false, false, 1, $receiver, goToFragmentModel);
         AppHelpers.Helpers.javaClassOf(goToFragmentModel);
         return Unit.INSTANCE;
      }
   }), 3);

   public static final k.c.b.f.a_2 getNavigationModule() {
      return navigationModule;
   }
}
