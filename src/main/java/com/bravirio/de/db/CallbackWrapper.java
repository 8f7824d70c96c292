/*
 * Wraps an ActionCallback and passes each onAction call straight to the delegate held in its final
 * field.
 */
package com.bravirio.de.db;

import com.bravirio.de.listener.ActionCallback;

/**
 * Forwards callbacks to the wrapped callback
 */
final class CallbackWrapper implements ActionCallback {
	
	final ActionCallback delegate;
	
	CallbackWrapper(ActionCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onAction() {
		delegate.onAction();
	}
}
