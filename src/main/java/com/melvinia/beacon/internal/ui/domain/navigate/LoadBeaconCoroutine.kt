package com.melvinia.beacon.internal.ui.domain.navigate

import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import kotlinx.coroutines.withContext

internal suspend fun CustomNavigateReducer.loadBeaconCoroutine(
    selector: BeaconScreenSelector,
    signature: String
) {
    // navigate runs on ioContext, and postState runs after control returns to the caller's
    // context.
    val result = withContext(ioContext) {
        customNavigateUseCase.navigate(selector, signature)
    }
    postState(result)
}
