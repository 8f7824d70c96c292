package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter;
import com.melvinia.beacon.internal.ui.api.BeaconRepositoryImpl;
import com.melvinia.beacon.internal.ui.api.BeaconUiApiService;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.common.cookie.SessionCookieReader;
import di.support.DialogHelper;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Factory for BeaconRepositoryImpl. The single INSTANCE is created in the static block and takes
 * the scope and the parameters as its two arguments.
 */
final class UiApiDefinition extends Lambda implements Function2 {
   public static final UiApiDefinition INSTANCE;

   UiApiDefinition() {
      super(2);
   }

   @Override
   public final Object invoke(Object scopeArg, Object paramsArg) {
      k.c.b.j.b_2 scope = (k.c.b.j.b_2) scopeArg;
      // Only the data store goes through DialogHelper.getChecked; the other four are looked up by
      // Kotlin class with two null arguments. The lookups follow the constructor's argument order.
      BeaconDataStore dataStore = (BeaconDataStore) DialogHelper.getChecked(scope, "$receiver", (k.c.b.g.a_2) paramsArg, "it",
              BeaconDataStore.class, null, null);
      BeaconUiApiService service = (BeaconUiApiService) scope.a(Reflection.getOrCreateKotlinClass(BeaconUiApiService.class), null, null);
      SessionCookieReader cookieReader = (SessionCookieReader) scope.a(Reflection.getOrCreateKotlinClass(SessionCookieReader.class), null, null);
      AttachmentFiles attachmentFiles = (AttachmentFiles) scope.a(Reflection.getOrCreateKotlinClass(AttachmentFiles.class), null, null);
      BeaconArticlesSuggestionConverter converter = (BeaconArticlesSuggestionConverter) scope.a(Reflection.getOrCreateKotlinClass(BeaconArticlesSuggestionConverter.class),
              null, null);
      return new BeaconRepositoryImpl(dataStore, service, cookieReader, attachmentFiles, converter);
   }

   static {
      UiApiDefinition instance = new UiApiDefinition();
      INSTANCE = instance;
   }
}
