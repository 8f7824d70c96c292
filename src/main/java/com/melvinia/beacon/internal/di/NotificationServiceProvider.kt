package com.melvinia.beacon.internal.di

import android.app.NotificationManager
import android.content.Context
import app.chat.inject.AppHelpers.Helpers
import k.c.b.g.DefinitionContext
import k.c.b.j.DiScope

/**
 * DI definition that resolves NotificationManager from the Android context held by the scope.
 */
internal object NotificationServiceProvider : (DiScope, DefinitionContext) -> NotificationManager {
  override fun invoke(scope: DiScope, definitionContext: DefinitionContext) =
      Helpers.getAndroidContext(scope)
          .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
