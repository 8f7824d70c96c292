/*
 * Coroutine exception handler for the conversations view model: each exception that escapes a
 * coroutine is logged through Timber and then posted to the view model as an ErrorState.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import app.beacon.ui.mvi.ResourceState;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ConversationsExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
	final ConversationsViewModel viewModel;

	@Override
	public void handleException(CoroutineContext context, Throwable exception) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(exception, "exception");
		Timber.e(exception, "CoRoutineExceptionHandler Caught " + exception);
		this.viewModel.postState(new ResourceState.ErrorState(exception));
	}

	/**
	 * The key is what the coroutine context uses to find this element; the view model passes
	 * CoroutineExceptionHandler.Key so launch picks it up.
	 */
	public ConversationsExceptionHandler(CoroutineContext.Key key, ConversationsViewModel viewModel) {
		super(key);
		this.viewModel = viewModel;
	}
}
