/*
 * Applies a contact's favorite setting to three stores in turn: AndroidDAO, ContactDatabase and
 * the ContactManager cache. This runs on a worker thread, and the result is announced on the UI
 * thread. A success posts a Marker on the default EventBus and sends CONTACT_FAVORITE_CHANGED_OK
 * to the handler if there is one. A failure sends CONTACT_FAVORITE_CHANGED_NOK.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.db.ContactDatabase;
import com.bravirio.de.events.Marker;
import com.bravirio.de.model.Contact;

import com.bravirio.de.utils.DialogHelper;
import org.greenrobot.eventbus.EventBus;

public class ChangeFavoriteTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = ChangeFavoriteTask.class.getName();

	private final Context context;
	private final Handler handler;
    private final Contact contact;

    public ChangeFavoriteTask(final Context context, final Handler handler, final Contact contact) {

        this.context = context;
        this.handler = handler;
        this.contact = contact;
    }

	@Override
    protected Boolean doInBackground(final Void... params) {

		// The && chain short-circuits, so when one step returns false the later stores are not
		// updated, and the stores can differ after a failure.
		final boolean result = new AndroidDAO(context).changeFavoriteContact(contact)
				&& new ContactDatabase(context).updateFavorite(contact)
				&& ContactManager.getInstance().updateContact(contact);

		return Boolean.valueOf(result);
    }

	@Override
	protected final void onPostExecute(final Boolean status) {

		super.onPostExecute(status);

		if (status) {

			// The Marker is posted on success even when no handler was given.
			EventBus.getDefault().post(new Marker());
		}

		if (handler != null) {

			if (status) {

				DialogHelper.sendEvent(BusEvent.CONTACT_FAVORITE_CHANGED_OK, handler);
			}
			else {

				DialogHelper.sendEvent(BusEvent.CONTACT_FAVORITE_CHANGED_NOK, handler);
			}
		}
	}
}
