/*
 * Runs a suspend block as a coroutine body, handing any Exception it throws to onError; the
 * block's result is dropped.
 */
package com.melvinia.beacon.internal.ui.domain.conversations

import kotlinx.coroutines.CoroutineScope

internal class ExecuteUseCaseCoroutine<T>(
	private val block: suspend () -> T,
	private val onError: (Exception) -> Unit
) : suspend CoroutineScope.() -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
	try {
		block.invoke()
	} catch (e: Exception) {
		onError(e)
	}
	}
}
