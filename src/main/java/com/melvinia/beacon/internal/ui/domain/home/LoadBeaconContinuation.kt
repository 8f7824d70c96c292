/*
 * Loads the home config for a signature and, on success, resets search to idle.
 */
package com.melvinia.beacon.internal.ui.domain.home

import com.melvinia.beacon.internal.ui.model.SearchResult

internal suspend fun HomeReducer.loadBeacon(signature: String) {
  if (signature.loadHomeConfig()) {
    renderState(SearchResult.Idle)
  }
}
