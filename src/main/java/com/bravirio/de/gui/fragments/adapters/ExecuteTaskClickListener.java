/*
 * Click handler that hides one news item by starting a HideNewsfeedTask with the owning adapter's
 * application context and timer handler.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.os.AsyncTask;
import android.view.View;

import com.bravirio.de.gui.tasks.HideNewsfeedTask;
import com.bravirio.de.model.NewsItem;

class ExecuteTaskClickListener implements View.OnClickListener {
  ExecuteTaskClickListener(final NewsfeedAdapter owner, final NewsItem item) {
    this.owner = owner;
    this.item = item;
  }

  final NewsfeedAdapter owner;
  final NewsItem item;

  @Override
  public void onClick(View v) {
    AsyncTask<Void, Void, Boolean> task;

    task = new HideNewsfeedTask(owner.activity.getApplicationContext(), owner.timerHandler, item);

    // THREAD_POOL_EXECUTOR runs the task in parallel rather than queuing it on AsyncTask's serial
    // default executor.
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
