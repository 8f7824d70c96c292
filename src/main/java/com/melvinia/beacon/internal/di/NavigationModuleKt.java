/*
 * Builds the Koin Module for screen view models. It holds seven Factory bindings of
 * StoreViewModel, each under its own StringQualifier and built by a matching DomainFactories
 * value, plus one unqualified Factory binding for AttachmentActionHandler. Each StoreViewModel
 * block reuses the same three locals: it reassigns the qualifier, factory and kind, declares the
 * definition, and passes the returned BeanDefinition to setIsViewModel. Because the class is
 * shared, a caller must ask for StoreViewModel with the exact qualifier string to reach a given
 * screen's factory. The Factory kind means each request builds a new view model.
 */
package com.melvinia.beacon.internal.di;

import org.koin.core.qualifier.StringQualifier;
import org.koin.core.scope.Scope;
import org.koin.core.module.Module;
import org.koin.core.definition.Kind;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.definition.BeanDefinition;

import app.attachments.usecase.continuations.AttachmentFetcher;
import app.beacon.ui.mvi.StoreViewModel;
import app.chat.attachments.AttachmentActionHandler;
import app.chat.inject.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Binds one StoreViewModel per screen. All of them share the same class and the Factory kind. The
 * string passed with each definition, paired with a DomainFactories entry, is the only thing
 * that tells them apart.
 */
public final class NavigationModuleKt {
  /**
   * Unlike the common UI module, createModule gets false as its first argument here. The Module is
   * still built once, during class initialization.
   */
  private static final Module navigationModule = AppHelpers.Helpers.createModule(false, false, (Function1)(new Function1() {
      public final Object invoke(Object module) {
         Module $receiver = (Module) module;
         Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
         // Qualifier names are plain string literals with no shared constant. A caller that spells
         // one differently finds no definition and its lookup fails.
         StringQualifier customNavWrapper = new StringQualifier("custom_navigate");
         DomainFactories factory$iv$iv = DomainFactories.NavigateFactory;
         Kind customNavDefinition = Kind.Factory;
         BeanDefinition goToFragmentModel = AppHelpers.Helpers.declareDefinition($receiver, customNavWrapper, Reflection.getOrCreateKotlinClass(StoreViewModel.class), (Function2)factory$iv$iv, customNavDefinition, false, false);
         // Called on each StoreViewModel definition right after it is declared, using the
         // BeanDefinition that declareDefinition returns. The AttachmentActionHandler definition
         // below does not get this call.
         AppHelpers.Helpers.INSTANCE.setIsViewModel(goToFragmentModel);
         customNavWrapper = new StringQualifier("home");
         factory$iv$iv = DomainFactories.HomeFactory;
         customNavDefinition = Kind.Factory;
         goToFragmentModel = AppHelpers.Helpers.declareDefinition($receiver, customNavWrapper, Reflection.getOrCreateKotlinClass(StoreViewModel.class), (Function2)factory$iv$iv, customNavDefinition, false, false);
         AppHelpers.Helpers.INSTANCE.setIsViewModel(goToFragmentModel);
         customNavWrapper = new StringQualifier("message");
         factory$iv$iv = DomainFactories.MessageFactory;
         customNavDefinition = Kind.Factory;
         goToFragmentModel = AppHelpers.Helpers.declareDefinition($receiver, customNavWrapper, Reflection.getOrCreateKotlinClass(StoreViewModel.class), (Function2)factory$iv$iv, customNavDefinition, false, false);
         AppHelpers.Helpers.INSTANCE.setIsViewModel(goToFragmentModel);
         customNavWrapper = new StringQualifier("article");
         factory$iv$iv = DomainFactories.ArticleFactory;
         customNavDefinition = Kind.Factory;
         goToFragmentModel = AppHelpers.Helpers.declareDefinition($receiver, customNavWrapper, Reflection.getOrCreateKotlinClass(StoreViewModel.class), (Function2)factory$iv$iv, customNavDefinition, false, false);
         AppHelpers.Helpers.INSTANCE.setIsViewModel(goToFragmentModel);
         customNavWrapper = new StringQualifier("previous_conversations");
         factory$iv$iv = DomainFactories.ConversationsFactory;
         customNavDefinition = Kind.Factory;
         goToFragmentModel = AppHelpers.Helpers.declareDefinition($receiver, customNavWrapper, Reflection.getOrCreateKotlinClass(StoreViewModel.class), (Function2)factory$iv$iv, customNavDefinition, false, false);
         AppHelpers.Helpers.INSTANCE.setIsViewModel(goToFragmentModel);
         // AttachmentActionHandler is the one binding here built without a string and with an
         // inline factory. Only customNavDefinition is reassigned, so the leftover string and
         // DomainFactories value from the previous block go unused.
         customNavDefinition = Kind.Factory;
         goToFragmentModel = AppHelpers.Helpers.declareDefinition($receiver, null, Reflection.getOrCreateKotlinClass(AttachmentActionHandler.class), (Function2)(new Function2() {
            public final Object invoke(Object scopeArg, Object paramsArg) {
               // Resolves AttachmentFetcher by class each time a handler is requested. Unlike most
               // lambdas in these files, it skips the null checks on its scope and parameters.
               AttachmentFetcher fetcher = (AttachmentFetcher) ((Scope) scopeArg).get(Reflection.getOrCreateKotlinClass(AttachmentFetcher.class), null, null);
               return new AttachmentActionHandler(fetcher, null, null, 6);
            }
         }), customNavDefinition, false, false);
         // The usual pattern resumes here and reassigns all three locals, so the stale values left
         // by the blocks above are overwritten before use.
         customNavWrapper = new StringQualifier("conversation");
         factory$iv$iv = DomainFactories.ConversationFactory;
         customNavDefinition = Kind.Factory;
         goToFragmentModel = AppHelpers.Helpers.declareDefinition($receiver, customNavWrapper, Reflection.getOrCreateKotlinClass(StoreViewModel.class), (Function2)factory$iv$iv, customNavDefinition, false, false);
         AppHelpers.Helpers.INSTANCE.setIsViewModel(goToFragmentModel);
         // This is the last binding. Adding another screen needs a new qualifier string, a
         // DomainFactories entry, the declare call, and then setIsViewModel on the definition it
         // returns.
         customNavWrapper = new StringQualifier("compose_reply");
         factory$iv$iv = DomainFactories.ReplyFactory;
         customNavDefinition = Kind.Factory;
         goToFragmentModel = AppHelpers.Helpers.declareDefinition($receiver, customNavWrapper, Reflection.getOrCreateKotlinClass(StoreViewModel.class), (Function2)factory$iv$iv, customNavDefinition, false, false);
         AppHelpers.Helpers.INSTANCE.setIsViewModel(goToFragmentModel);
         return Unit.INSTANCE;
      }
   }));

   public static final Module getNavigationModule() {
      return navigationModule;
   }
}
