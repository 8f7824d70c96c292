/*
 * Builds the repository for the container: a Function2 definition that resolves five dependencies
 * from the Koin scope and passes them to a new BeaconRepositoryImpl. It ignores its parameters
 * argument and runs no null checks on either argument.
 */
package com.melvinia.beacon.internal.di;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter;
import com.melvinia.beacon.internal.ui.api.BeaconRepositoryImpl;
import com.melvinia.beacon.internal.ui.api.BeaconUiApiService;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.common.cookie.SessionCookieReader;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class UiApiDefinition extends Lambda implements Function2 {
   /**
    * Created once in the static block. The lambda holds no state, so this one instance can serve
    * every lookup.
    */
   public static final UiApiDefinition INSTANCE;

   UiApiDefinition() {
      super(2);
   }

   @Override
   public final Object invoke(Object scopeArg, Object paramsArg) {
      Scope scope = (Scope) scopeArg;
      // All five are looked up by Kotlin class with two null arguments. The lookups follow the
      // constructor's argument order.
      BeaconDataStore dataStore = (BeaconDataStore) scope.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null);
      BeaconUiApiService service = (BeaconUiApiService) scope.get(Reflection.getOrCreateKotlinClass(BeaconUiApiService.class), null, null);
      SessionCookieReader cookieReader = (SessionCookieReader) scope.get(Reflection.getOrCreateKotlinClass(SessionCookieReader.class), null, null);
      // Whether each repository gets its own AttachmentFiles depends on how that type is bound.
      // CommonUiModuleKt declares it with Kind.Factory, which gives a new object per lookup.
      AttachmentFiles attachmentFiles = (AttachmentFiles) scope.get(Reflection.getOrCreateKotlinClass(AttachmentFiles.class), null, null);
      BeaconArticlesSuggestionConverter converter = (BeaconArticlesSuggestionConverter) scope.get(Reflection.getOrCreateKotlinClass(BeaconArticlesSuggestionConverter.class),
              null, null);
      // Builds a new repository on every invocation. How often that happens depends on the Kind
      // this definition is declared with.
      return new BeaconRepositoryImpl(dataStore, service, cookieReader, attachmentFiles, converter);
   }

   static {
      UiApiDefinition instance = new UiApiDefinition();
      INSTANCE = instance;
   }
}
