/*
 * Passes onAction straight through to the wrapped ActionCallback; CountriesDatabaseHelper gives it
 * to SyncDatabaseTask as its callback.
 */
package com.bravirio.de.db.helpers;

import com.bravirio.de.listener.ActionCallback;

class CopyCallbackDelegate implements ActionCallback{

	final ActionCallback delegate;
	
	CopyCallbackDelegate(final CountriesDatabaseHelper countriesDatabaseHelper,ActionCallback callback){
		this.delegate = callback;
	}
	@Override
	public void onAction() {
		this.delegate.onAction();
	}

}
