/*
 * Forwards onAction to the owning SyncDatabaseTask's callback field, which is read fresh on each
 * call.
 */
package com.bravirio.de.task;

import com.bravirio.de.listener.ActionCallback;

class DelegatingCallback implements ActionCallback {
    final SyncDatabaseTask owner;

    DelegatingCallback(SyncDatabaseTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.callback.onAction();
    }
}
