package com.melvinia.beacon.internal.ui.common.widget.refreshlayout;

/**
 * Tells DelegatedSwipeRefreshLayout whether a pull may start a refresh.
 */
public interface ViewDelegate {
   boolean isReadyForPull();
}
