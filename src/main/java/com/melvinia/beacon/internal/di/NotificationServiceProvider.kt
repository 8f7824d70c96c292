/*
 * Supplies the system NotificationManager to a Koin definition: called with a scope, it takes the
 * Android context registered in Koin and casts its notification service. The definition parameters
 * are ignored.
 */
package com.melvinia.beacon.internal.di

import android.app.NotificationManager
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotificationServiceProvider : (Scope, DefinitionParameters) -> NotificationManager {
  override fun invoke(scope: Scope, definitionContext: DefinitionParameters) =
      scope.androidContext()
          .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
