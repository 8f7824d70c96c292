/*
 * Process-wide gate for fetching account data. It launches an AccountDataTask on the thread pool
 * only when the state is FINISH and the default shared preferences hold REGISTERED as true.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.bravirio.de.task.AccountDataTask;

public class RegistrationManager {

	public static enum LoadState {
		START, FINISH
	}
	
	private static class InstanceHolder {
		public static final RegistrationManager INSTANCE = new RegistrationManager(null);
	}
	
	public static final String TAG = "com.bravirio.de.gui.b.q";
	public LoadState state = LoadState.FINISH;

	public static RegistrationManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	RegistrationManager(PrivateToken token) {
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Returns true only when it set the state to START and started a task. A run already in START,
	 * or a missing or false REGISTERED flag, returns false and changes nothing.
	 */
	public boolean startRegistration(Context context) {
		if (InstanceHolder.INSTANCE.state == LoadState.FINISH) {
			boolean registered = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
					"REGISTERED", false);
			if(registered) {
				InstanceHolder.INSTANCE.state = LoadState.START;
				AsyncTask<Void, ?, Boolean> task = new AccountDataTask(context);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				return true;
			}
		}
		return false;
	}
	
	
}
