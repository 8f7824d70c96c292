/*
 * Loads the contact form on the view model's IO context, stores it on the view model and publishes
 * it, showing an empty state while loading and an error state on any failure.
 */
package com.melvinia.beacon.internal.ui.domain.message

import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.ResourceState.ErrorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class LoadFormCoroutine(
    private val reducer: MessageFormViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            reducer.postState(ResourceState.EmptyState)
            val form = withContext(reducer.ioContext) {
                reducer.loadMessageFormUseCase.loadContactForm()
            }
            reducer.setForm(form)
            // Publishes the form as read back after setForm, not the loaded value directly.
            reducer.postState(reducer.form)
        } catch (error: Throwable) {
            reducer.postState(
                ErrorState(
                    error
                )
            )
        }
    }
}
