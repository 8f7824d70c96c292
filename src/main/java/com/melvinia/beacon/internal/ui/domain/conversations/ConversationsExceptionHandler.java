package com.melvinia.beacon.internal.ui.domain.conversations;

import app.beacon.ui.mvi.ResourceState;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Turns any uncaught failure in the view model's scope into an ErrorState, so the screen leaves
 * its previous state.
 */
public final class ConversationsExceptionHandler extends kotlin.b.a_2 implements CoroutineExceptionHandler {
	final ConversationsViewModel viewModel;

	@Override
	public void handleException(kotlin.b.h_2 context, Throwable exception) {
		kotlin.d.b.k_2.b(context, "context");
		kotlin.d.b.k_2.b(exception, "exception");
		m.a.b_2.b(exception, "CoRoutineExceptionHandler Caught " + exception);
		this.viewModel.postState(new ResourceState.ErrorState(exception));
	}

	public ConversationsExceptionHandler(kotlin.b.h_2.c_2 key, ConversationsViewModel viewModel) {
		super(key);
		this.viewModel = viewModel;
	}
}
