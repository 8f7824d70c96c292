/*
 * Reducer store for the conversations screen that turns actions into background work. reduce
 * matches each action against three kinds and starts a coroutine for it through launchSafely, on
 * the IO context inside a scope built on GlobalScope that carries a ConversationsExceptionHandler.
 * Results and failures reach the UI only through postState, either from the per-action onError
 * callback or from the scope's handler. Actions of any other kind are ignored. The static getters
 * let the coroutine lambdas built in reduce reach the private use cases.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.Unit;

import app.beacon.ui.intent.AuthAction;
import app.beacon.ui.intent.PageAction;
import app.beacon.ui.mvi.Action;
import app.beacon.ui.mvi.BaseReducerStore;
import app.beacon.ui.mvi.ResourceState;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.ShowPreviousMessagesUseCase;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.SubmitEmailUseCase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class ConversationsViewModel extends BaseReducerStore {
	private final ShowPreviousMessagesUseCase showPreviousMessagesUseCase;
	private final SubmitEmailUseCase setEmailForConversationsUseCase;
	private final CoroutineContext ioContext;
	private final CoroutineScope scope;

	@Override
	public void reduce(Action action, ResourceState previousState) {
		Intrinsics.checkParameterIsNotNull(action, "action");
		Intrinsics.checkParameterIsNotNull(previousState, "previousState");
		// ResetPage runs ShowPreviousMessagesLambda, and a failure handed to onError is posted as
		// ErrorState.
		if(action instanceof PageAction.ResetPage)  {
			this.launchSafely(new ShowPreviousMessagesLambda(this), new Function1() {
				@Override
				public Object invoke(Object value) {
					Exception exception = (Exception)value;
					Intrinsics.checkParameterIsNotNull(exception, "it");
					ConversationsViewModel.this.postState(new ResourceState.ErrorState(exception));
					return Unit.INSTANCE;
				}
			});
		} else if(action instanceof PageAction.PageChanged)  {
			// The page number is read from the action now and captured by the lambda, so later
			// actions do not change it.
			int page = ((PageAction.PageChanged)action).getPage();
			this.launchSafely(new ShowMorePreviousMessagesLambda(this, page), new Function1() {
				@Override
				public Object invoke(Object value) {
					Exception exception = (Exception)value;
					Intrinsics.checkParameterIsNotNull(exception, "it");
					// Unlike the other two branches, a paging failure is posted as
					// UnknownErrorState rather than ErrorState.
					ConversationsViewModel.this.postState(new ResourceState.UnknownErrorState(exception));
					return Unit.INSTANCE;
				}
			});
		} else if(action instanceof AuthAction.Login)  {
			// The email is taken from the Login action and passed to SetLoginCoroutine.
			String email = ((AuthAction.Login)action).getEmail();
			this.launchSafely(new SetLoginCoroutine(this, email), new Function1() {
				@Override
				public Object invoke(Object value) {
					Exception exception = (Exception)value;
					Intrinsics.checkParameterIsNotNull(exception, "it");
					ConversationsViewModel.this.postState(new ResourceState.ErrorState(exception));
					return Unit.INSTANCE;
				}
			});
		}
	}

	/**
	 * launch returns without waiting, so reduce never blocks on a use case.
	 * ExecuteUseCaseCoroutine receives both block and onError.
	 */
	private final void launchSafely(Function1<? super Continuation<? super Unit>, ? extends Object> block, Function1<? super Exception, Unit> onError) {
		BuildersKt.launch(this.scope, this.ioContext, CoroutineStart.DEFAULT, new ExecuteUseCaseCoroutine(block, onError));
	}

	/**
	 * With defaultDispatcher 12, both passed contexts are replaced by Main and IO. With 8, only
	 * ioContext is replaced. With 0, both must be given non-null, or the checks below throw.
	 * uiContext is checked but not stored.
	 */
	public ConversationsViewModel(ShowPreviousMessagesUseCase showPreviousMessagesUseCase, SubmitEmailUseCase setEmailForConversationsUseCase, CoroutineContext uiContext, CoroutineContext ioContext, int defaultDispatcher) {
		super();
		// Bits 4 and 8 of the mask select the default dispatchers.
		if((defaultDispatcher & 4) != 0) {
			uiContext = Dispatchers.getMain();
		}

		if((defaultDispatcher & 8) != 0) {
			ioContext = Dispatchers.getIO();
		}

		Intrinsics.checkParameterIsNotNull(showPreviousMessagesUseCase, "showPreviousMessagesUseCase");
		Intrinsics.checkParameterIsNotNull(setEmailForConversationsUseCase, "setEmailForConversationsUseCase");
		Intrinsics.checkParameterIsNotNull(uiContext, "uiContext");
		Intrinsics.checkParameterIsNotNull(ioContext, "ioContext");
		this.showPreviousMessagesUseCase = showPreviousMessagesUseCase;
		this.setEmailForConversationsUseCase = setEmailForConversationsUseCase;
		this.ioContext = ioContext;
		ConversationsExceptionHandler exceptionHandler = new ConversationsExceptionHandler(CoroutineExceptionHandler.Key, this);
		// Because the scope is GlobalScope plus the handler, launched coroutines have no parent
		// job in this class. An uncaught exception from any of them reaches the handler, which
		// posts ErrorState.
		this.scope = CoroutineScopeKt.plus(GlobalScope.INSTANCE, exceptionHandler);
	}

	/**
	 * Static accessors give the coroutine lambda classes access to the private use-case fields.
	 */
	public static final SubmitEmailUseCase getSetEmailForConversationsUseCase(ConversationsViewModel viewModel) {
		return viewModel.setEmailForConversationsUseCase;
	}

	public static final ShowPreviousMessagesUseCase getShowPreviousMessagesUseCase(ConversationsViewModel viewModel) {
		return viewModel.showPreviousMessagesUseCase;
	}
}
