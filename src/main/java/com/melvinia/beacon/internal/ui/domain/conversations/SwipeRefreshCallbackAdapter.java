package com.melvinia.beacon.internal.ui.domain.conversations;

public final class SwipeRefreshCallbackAdapter implements androidx.swiperefreshlayout.a.m_2.b_2 {
	private final kotlin.d.a.a_2 callback;

	@Override
	public final void a() {
		// Runs the wrapped callback on each refresh. Its result is discarded.
		kotlin.d.b.k_2.a(this.callback.invoke(), "invoke(...)");
	}

	public SwipeRefreshCallbackAdapter(kotlin.d.a.a_2 callback) {
		this.callback = callback;
	}
}
