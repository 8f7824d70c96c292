/*
 * Creates a contact from the values of a ContactFormView on a worker thread and reports the
 * outcome to a Handler as a message whose what is a BusEvent ordinal. The constructor reads every
 * form field when the task is built, so the background step works only on plain strings and enum
 * values. doInBackground saves through AndroidDAO and adds the contact to the ContactManager cache
 * only when its first phone is primary. onPostExecute then posts the chosen event.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.gui.fragments.views.ContactFormView;
import com.bravirio.de.model.Contact;

public class AddContactTask extends AsyncTask<Void, Void, Integer> {

	private static final String TAG = AddContactTask.class.getName();

	private final Context context;
	private final Handler handler;
	private final byte[] photo;
	private final String firstName;
	private final String middleName;
	private final String lastName;
	private final String nickname;
	private final ContactFormView.PhoneType group;
	private final String phoneNumber;
	private final ContactFormView.AddressType contactType;
	private final boolean visible;

    /**
     * The form's text fields are copied here, on the thread that builds the task, so
     * doInBackground never reads from the view.
     */
    public AddContactTask(final Context context, final Handler handler, final ContactFormView view, final byte[] photo, final boolean visible) {

        this.context = context;
        this.handler = handler;
        this.photo = photo;
        this.firstName = view.mainField.getText().toString();
    	this.middleName = view.firstField.getText().toString();
    	this.lastName = view.secondField.getText().toString();
    	this.nickname = view.extraField.getText().toString();
    	this.group =  view.phoneType;
    	this.phoneNumber = view.otherField.getText().toString();
    	this.contactType =  view.addressType;
    	this.visible = visible;
    }

	@Override
    protected Integer doInBackground(final Void... params) {

		final Contact contact = new AndroidDAO(context).addContact(context, firstName, middleName, lastName, nickname, group, phoneNumber, contactType, visible, photo);

		// Starts as ADD_CONTACT_NOK, so a null contact or one with no phones is reported as a
		// failure.
		int result = BusEvent.ADD_CONTACT_NOK.ordinal();

		if (contact != null && !Helpers.isEmptyList(contact.phones)) {

			// A saved contact whose first phone is not primary is reported as
			// ADD_CONTACT_OK_NOT_DISPLAYED and is left out of the ContactManager cache.
			if (!contact.phones.get(0).primary) {

				result = BusEvent.ADD_CONTACT_OK_NOT_DISPLAYED.ordinal();
			}
			else {

				ContactManager.getInstance().addContact(contact);

				result = BusEvent.ADD_CONTACT_OK.ordinal();
			}
		}

		return Integer.valueOf(result);
    }

	@Override
	protected final void onPostExecute(final Integer status) {

		super.onPostExecute(status);

		if (handler != null) {

			// The ordinal chosen in doInBackground becomes the message's what, with no arguments
			// and no object.
			final Message msg = handler.obtainMessage(status.intValue());

			handler.sendMessage(msg);
		}
	}
}
