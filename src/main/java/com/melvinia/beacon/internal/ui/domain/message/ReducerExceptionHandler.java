/*
 * A coroutine exception handler for MessageFormViewModel. Each exception that reaches it is logged
 * through Timber and wrapped in a ResourceState.ErrorState, which is posted to the view model so
 * the failure appears as state.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import app.beacon.ui.mvi.ResourceState;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;

import timber.log.Timber;

public final class ReducerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    final MessageFormViewModel reducer;

    /**
     * The caller supplies the context key; kotlinx.coroutines looks up exception handlers under
     * CoroutineExceptionHandler.Key.
     */
    public ReducerExceptionHandler(CoroutineContext.Key key, MessageFormViewModel reducer2) {
        super(key);
        this.reducer = reducer2;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        Timber.e(exception, "BeaconSendMessageReducer CoroutineExceptionHandler Caught " + exception);
        // The throwable itself is wrapped, so observers of the error state get the original
        // exception.
        this.reducer.postState(new ResourceState.ErrorState(exception));
    }
}
