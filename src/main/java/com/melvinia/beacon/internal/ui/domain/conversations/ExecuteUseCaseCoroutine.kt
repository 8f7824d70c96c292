package com.melvinia.beacon.internal.ui.domain.conversations

import kotlinx.coroutines.CoroutineScope

internal suspend fun <T> CoroutineScope.executeUseCaseCoroutine(
	block: suspend () -> T,
	onError: (Exception) -> Unit
) {
	// Only Exception reaches onError; an Error from block still propagates.
	try {
		block.invoke()
	} catch (e: Exception) {
		onError(e)
	}
}
