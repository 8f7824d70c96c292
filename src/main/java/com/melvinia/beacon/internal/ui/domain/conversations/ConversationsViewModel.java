package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.Unit;

import app.beacon.ui.intent.AuthAction;
import app.beacon.ui.intent.PageAction;
import app.beacon.ui.mvi.Action;
import app.beacon.ui.mvi.BaseReducerStore;
import app.beacon.ui.mvi.ResourceState;
import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.ShowPreviousMessagesUseCase;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.SubmitEmailUseCase;
import kotlinx.coroutines.C;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.P;
import kotlinx.coroutines.Y;

/**
 * Maps page and login actions to use-case coroutines on ioContext. Failures are posted as states,
 * never rethrown to the caller of reduce.
 */
public final class ConversationsViewModel extends BaseReducerStore {
	private final ShowPreviousMessagesUseCase showPreviousMessagesUseCase;
	private final SubmitEmailUseCase setEmailForConversationsUseCase;
	private final kotlin.b.h_2 ioContext;
	private final C scope;

	@Override
	public void reduce(Action action, ResourceState previousState) {
		kotlin.d.b.k_2.b(action, "action");
		kotlin.d.b.k_2.b(previousState, "previousState");
		// ResetPage loads from the start. A failure posts ErrorState.
		if(action instanceof PageAction.ResetPage)  {
			this.launchSafely(new ShowPreviousMessagesLambda(this, null), new kotlin.d.a.l_2() {
				@Override
				public Object invoke(Object value) {
					Exception exception = (Exception)value;
					kotlin.d.b.k_2.b(exception, "it");
					ConversationsViewModel.this.postState(new ResourceState.ErrorState(exception));
					return Unit.INSTANCE;
				}
			});
		} else if(action instanceof PageAction.PageChanged)  {
			int page = ((PageAction.PageChanged)action).getPage();
			// A paging failure posts UnknownErrorState, unlike reset and login, which post
			// ErrorState.
			this.launchSafely(new ShowMorePreviousMessagesLambda(this, page, null), new kotlin.d.a.l_2() {
				@Override
				public Object invoke(Object value) {
					Exception exception = (Exception)value;
					kotlin.d.b.k_2.b(exception, "it");
					ConversationsViewModel.this.postState(new ResourceState.UnknownErrorState(exception));
					return Unit.INSTANCE;
				}
			});
		} else if(action instanceof AuthAction.Login)  {
			String email = ((AuthAction.Login)action).getEmail();
			this.launchSafely(new SetLoginCoroutine(this, email, null), new kotlin.d.a.l_2() {
				@Override
				public Object invoke(Object value) {
					Exception exception = (Exception)value;
					kotlin.d.b.k_2.b(exception, "it");
					ConversationsViewModel.this.postState(new ResourceState.ErrorState(exception));
					return Unit.INSTANCE;
				}
			});
		}
	}

	private final void launchSafely(kotlin.d.a.l_2<? super kotlin.b.f_2<? super Unit>, ? extends Object> block, kotlin.d.a.l_2<? super Exception, Unit> onError) {
		// Each use case is paired with its own error callback and run in scope with ioContext.
		kotlinx.coroutines.g_2.a(this.scope, this.ioContext, null, new ExecuteUseCaseCoroutine(block, onError, null), 2, null);
	}

	public ConversationsViewModel(ShowPreviousMessagesUseCase showPreviousMessagesUseCase, SubmitEmailUseCase setEmailForConversationsUseCase, kotlin.b.h_2 uiContext, kotlin.b.h_2 ioContext, int defaultDispatcher) {
		super();
		// Bits 4 and 8 of the mask select the default dispatchers.
		if((defaultDispatcher & 4) != 0) {
			uiContext = P.c();
		}

		if((defaultDispatcher & 8) != 0) {
			ioContext = P.b();
		}

		d.a.a.a.a_2.a(showPreviousMessagesUseCase, "showPreviousMessagesUseCase", setEmailForConversationsUseCase, "setEmailForConversationsUseCase", uiContext, "uiContext", ioContext, "ioContext");
		this.showPreviousMessagesUseCase = showPreviousMessagesUseCase;
		this.setEmailForConversationsUseCase = setEmailForConversationsUseCase;
		this.ioContext = ioContext;
		// The handler is created before the scope so the scope carries it. It posts back into this
		// view model.
		ConversationsExceptionHandler exceptionHandler = new ConversationsExceptionHandler(CoroutineExceptionHandler.c, this);
		this.scope = AppHelpers.Helpers.createCoroutineScope(Y.a, exceptionHandler);
	}

	/**
	 * Static accessors expose the private use cases to code outside the class.
	 */
	public static final SubmitEmailUseCase getSetEmailForConversationsUseCase(ConversationsViewModel viewModel) {
		return viewModel.setEmailForConversationsUseCase;
	}

	public static final ShowPreviousMessagesUseCase getShowPreviousMessagesUseCase(ConversationsViewModel viewModel) {
		return viewModel.showPreviousMessagesUseCase;
	}
}
