/*
 * Runs the custom navigate use case for a selector and signature on the view model's IO context
 * and posts the result as the view model's state. LoadBeaconCoroutine wraps that call as a suspend
 * block on a CoroutineScope.
 */
package com.melvinia.beacon.internal.ui.domain.navigate

import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun CustomNavigateViewModel.loadBeaconCoroutine(
    selector: BeaconScreenSelector,
    signature: String
) {
    val result = withContext(CustomNavigateViewModel.getIoContext(this@loadBeaconCoroutine)) {
        CustomNavigateViewModel.getCustomNavigateUseCase(this@loadBeaconCoroutine).navigate(selector, signature)
    }
    // withContext resumes on the caller's context, so the state is posted from there.
    postState(result)
}

/**
 * The block that CustomNavigateViewModel.reduce launches for a GetBeacon request.
 */
internal class LoadBeaconCoroutine(
    private val viewModel: CustomNavigateViewModel,
    private val selector: BeaconScreenSelector,
    private val signature: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadBeaconCoroutine(selector, signature)
    }
}
