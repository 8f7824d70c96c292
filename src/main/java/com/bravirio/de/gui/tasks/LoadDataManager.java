/*
 * Process-wide holder of the LoadData run state. start launches a LoadData on the thread pool only
 * when the state is FINISH, switching it to START, and LoadData sets FINISH again when its
 * background work ends.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;

public class LoadDataManager {

	public static enum LoadState {
		START, FINISH
	}

	/**
	 * The holder class defers creating the single instance until getInstance is first called.
	 */
	private static class InstanceHolder {
		public static final LoadDataManager INSTANCE = new LoadDataManager(
				null);
	}

	public static final String TAG = "com.bravirio.de.gui.b.n";
	public LoadState state = LoadState.FINISH;

	public static LoadDataManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	LoadDataManager(Token token) {
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public void start(Context context) {
		if (InstanceHolder.INSTANCE.state == LoadState.FINISH) {
			InstanceHolder.INSTANCE.state = LoadState.START;
			AsyncTask<Void, Void, Void> task = new LoadData(context);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

}
