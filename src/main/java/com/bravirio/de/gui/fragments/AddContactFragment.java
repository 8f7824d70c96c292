/*
 * Shows a contact form, optionally prefilled with a phone number from the fragment arguments, and
 * on save runs an add-contact task in the background that reports its outcome back through a
 * handler. The handler reads the message's what value as a BusEvent index: success shows a toast,
 * posts a load-contact finish event on the default EventBus and closes the host activity, while
 * failure only shows a toast. The host activity and application context are captured in onCreate
 * and the root view in onCreateView. The form and add button are wired in onActivityCreated, so
 * they exist only after all three steps have run.
 */
package com.bravirio.de.gui.fragments;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.events.LoadContactEvent;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.views.ContactFormView;
import com.bravirio.de.gui.tasks.AddContactTask;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.UiUtils;
import app.chat.inject.AppHelpers;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class AddContactFragment extends Fragment implements View.OnClickListener
{
	private static final String CLASS_NAME	= "com.bravirio.de.gui.fragments.c";
	
	private BaseActivity hostActivity;
	private Context appContext;
	private View rootView;
	private ContactFormView contactView;
	/**
	 * Photo bytes handed to the add task together with the form on each save.
	 */
	private byte[] photoData				= null;
	/**
	 * Public flag forwarded unchanged to the add task on each save, so other classes can set it
	 * before the user saves.
	 */
	public boolean notifyOnSave				= false;
	public Button addButton;
	/**
	 * Built together with the fragment; task results reach this instance only through the
	 * handler's weak reference.
	 */
	AddContactHandler handler				= new AddContactHandler(this);
	/**
	 * Turns task results into UI actions on the looper of the thread that built the fragment,
	 * holding the fragment weakly so a pending task does not keep a closed screen alive.
	 */
	static class AddContactHandler extends Handler
	{
		WeakReference<AddContactFragment> fragmentRef;
		AddContactHandler(AddContactFragment instance)
		{
			fragmentRef = new WeakReference<AddContactFragment>(instance);
		}
		@Override
		public void handleMessage(Message msg)
		{
			AddContactFragment mFragment = fragmentRef.get();
			
			// Messages whose what value fails the helper's int check, or that arrive after the
			// fragment has been garbage-collected, are dropped.
			if (!AppHelpers.Helpers.isValidInt(msg.what) || mFragment == null)
			{
				return;
			}
			
			// Only the three add-contact outcomes act; any other event falls through to the no-op
			// default.
			BusEvent e = BusEvent.fromIndex(msg.what);
			
			switch(e)
			{
				case ADD_CONTACT_OK:
				{
					Toast.makeText(mFragment.appContext, R.string.add_contact_success, Toast.LENGTH_SHORT).show();
					// Subscribers are told to reload contacts before this screen closes.
					EventBus.getDefault().post(new LoadContactEvent(LoadContactEvent.LoadContactEventType.FINISH));
					mFragment.hostActivity.finish();
					break;
				}
				case ADD_CONTACT_NOK:
				{
					Toast.makeText(mFragment.appContext, R.string.add_contact_failed, Toast.LENGTH_LONG).show();
					break;
				}
				// This outcome shows the update-success text and closes without posting the reload
				// event.
				case ADD_CONTACT_OK_NOT_DISPLAYED:
				{
					Toast.makeText(mFragment.appContext, R.string.update_contact_success, Toast.LENGTH_LONG).show();
					mFragment.hostActivity.finish();
					break;
				}
				default:
				{
					break;
				}
			}
		}
	};
	
	@Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		// The host must be a BaseActivity, or this cast throws.
		hostActivity = (BaseActivity) getActivity();
		appContext = hostActivity.getApplicationContext();
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Built here because rootView is only assigned in onCreateView, which runs before this
		// method.
		contactView = new ContactFormView(rootView, this, hostActivity);
		
		addButton = (Button) rootView.findViewById(R.id.btnAddContact);
		addButton.setOnClickListener(this);
		
		if(getArguments() != null)
		{
			// check if we have extras with a phone number
			String phoneNumber = getArguments().getString(IntentExtra.ADD_CONTACT_PHONE_NUMBER.toString());
			// A blank or missing number leaves the extra field as the layout defines it.
			if(AppHelpers.Helpers.isNotBlank(phoneNumber))
			{
				contactView.extraField.setText(phoneNumber);
			}
		}
		
		// Asks for contact-write permission each time the form is built, with no handler, using
		// ADD_CONTACT's ordinal as the request code.
		PermissionHelper.requestPermissions(hostActivity, null, new String[] {Manifest.permission.WRITE_CONTACTS}, R.string.permission_need_for_contact_add, PermissionRequest.ADD_CONTACT.ordinal(), true, true);
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
        rootView = inflater.inflate(R.layout.fragment_add_contact, container, false);
        
        // setup toolbar
        UiUtils.setupToolbarText(hostActivity, appContext.getResources().getString(R.string.contacts_new), rootView, AddContactFragment.this);
        
        return rootView;
    }
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			//actionbar close
			case R.id.toolbar_res_title:
			{
				hostActivity.finish();
				break;
			}
			case R.id.btnAddContact:
			{
				saveContact();
				break;
			}
			case R.id.toggle_extra:
			{
				contactView.toggleExtraFields();
				break;
			}
		}
	}
	
	/**
	 * Returns true once both required fields have text and the task has started, with the result
	 * arriving later as a handler message. Otherwise it warns, closes the activity and returns
	 * false.
	 */
	public boolean saveContact()
	{
		boolean isOkToSave = true;
		// check if mandatory fields are not empty
		if(AppHelpers.Helpers.isBlankText(contactView.mainField.getText()))
		{
			isOkToSave = false;
		}
		// A blank value in either field is enough to block the save.
		if(AppHelpers.Helpers.isBlankText(contactView.extraField.getText()))
		{
			isOkToSave = false;
		}
		
		if(isOkToSave)
		{
			AddContactTask addContactTask = new AddContactTask(appContext, handler, contactView, photoData, notifyOnSave);
			// The shared thread pool lets this task run alongside others instead of queueing
			// behind them on the serial executor.
			addContactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			return true;
		}
		
		else
		{
			Toast.makeText(appContext, R.string.warning_enter_name_and_number, Toast.LENGTH_LONG).show();
			hostActivity.finish();
		}
		
		return false;
	}
}
