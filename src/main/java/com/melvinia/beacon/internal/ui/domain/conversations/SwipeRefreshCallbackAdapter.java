/*
 * Bridges a swipe-to-refresh gesture to a no-argument function: each onRefresh invokes the
 * callback and throws if the callback returns null.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SwipeRefreshCallbackAdapter implements SwipeRefreshLayout.OnRefreshListener {
	private final Function0 callback;

	@Override
	public final void onRefresh() {
		Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(), "invoke(...)");
	}

	public SwipeRefreshCallbackAdapter(Function0 callback) {
		this.callback = callback;
	}
}
