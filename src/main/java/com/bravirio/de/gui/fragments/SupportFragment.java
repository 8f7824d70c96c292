/*
 * Runs the support screen: it reads error and user details from the arguments, configures a chat
 * widget by language, and lets the user open a live chat, flip to a message panel, send a support
 * email or, for a locked account, log out. Sending builds a mailto intent with a diagnostic
 * footer, then either asks for storage permission or starts a task that copies the log file.
 * Logout, permission refusal and log-copy results all come back as BusEvent indices on a handler
 * that holds the fragment weakly. While resumed, the fragment is registered on the default
 * EventBus, and any EventBase event it receives restarts the app at the start activity.
 */
package com.bravirio.de.gui.fragments;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.ui.BeaconActivity;
import com.bravirio.de.R;
import com.bravirio.de.StartActivity;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.AppUrls;
import com.bravirio.de.common.BuildCodes;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.events.EventBase;
import com.bravirio.de.gui.dialogs.LogoutDialog;
import com.bravirio.de.gui.tasks.AppInitTask;
import com.bravirio.de.gui.tasks.CopyLogFileTask;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.task.GetAccountDataTask;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;
import app.chat.inject.AppHelpers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SupportFragment extends Fragment implements View.OnClickListener
{
	public static final String CLASS_NAME			= "com.bravirio.de.gui.fragments.ba";
	private Activity activity;
	private View rootView;
	/**
	 * Set when the log-copy task starts and cleared nowhere in this class, so later send taps are
	 * ignored.
	 */
	private boolean sendInProgress					= false;
	/**
	 * Built on a send tap and read later by the handler and by launchMailChooser, so those paths
	 * only work after a send has built it.
	 */
	private Intent emailIntent;
	private String errorCode;
	/**
	 * Starts empty so the footer skips the error-text line unless the arguments supply one.
	 */
	private String errorText						= "";
	private String localIpAddress;
	private String supportSource;
	private String supportEmail;
	private String languageCode;
	
	private EditText		messageInput;
	
	/**
	 * The two cards swapped by the contact-button flip and by showContactPanel.
	 */
	RelativeLayout contactPanel, optionsPanel;
	
	SupportHandler handler							= new SupportHandler(this);
	static class SupportHandler extends Handler
	{
		WeakReference<SupportFragment> fragmentRef;
		SupportHandler(SupportFragment instance)
		{
			fragmentRef = new WeakReference<SupportFragment>(instance);
		}
		@Override
		public void handleMessage(Message msg)
		{
			SupportFragment mFragment = fragmentRef.get();
			
			// A message is also dropped when the fragment has no activity, because every branch
			// below needs it.
			if (!AppHelpers.Helpers.isValidInt(msg.what) || mFragment == null || mFragment.activity == null)
			{
				return;
			}
			
			BusEvent e = BusEvent.fromIndex(msg.what);
			Context appContext = mFragment.activity.getApplicationContext();

			switch(e)
			{
				case LOGOUT:
				{
					// The handler is passed to the init task so it can report back here.
					AsyncTask<Void, Void, Boolean> initTask = new AppInitTask(appContext, this);
					initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				}
				case PERMISSION_DIALOG_NOK:
				{
					// If storage permission is refused, the mail still opens, only without a log
					// attachment.
					mFragment.launchMailChooser();
					break;
				}
				case COPY_LOG_FILE:
				{
					// The message object carries the copied log's path; it is attached only when
					// it is non-blank and the file exists.
					String logLocation = (String)msg.obj;
					if(AppHelpers.Helpers.isNotBlank(logLocation))
					{
						File logFile = new File(logLocation);
						if(logFile.exists())
						{
							Uri attachment = Uri.fromFile(logFile);
							mFragment.emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
						}
						
					}
					
					try
					{
						// The activity closes whether or not any mail app could take the chooser.
						mFragment.activity.startActivity(Intent.createChooser(mFragment.emailIntent, mFragment.activity.getResources().getString(R.string.dialog_support_email_title)));
					}
					
					catch (ActivityNotFoundException e2)
					{
						Toast.makeText(mFragment.activity.getApplicationContext(), R.string.default_error_email_client, Toast.LENGTH_SHORT).show();
					}
					
					mFragment.activity.finish();
					
					break;
				}
				case LOGGED_OUT_NOK:
				{
					Toast.makeText(appContext, R.string.support_error_app_init, Toast.LENGTH_LONG).show();
					// Both logout outcomes set the FINISH_APP result for the caller and close this
					// screen.
					mFragment.activity.setResult(FinishReason.FINISH_APP.ordinal());
					mFragment.activity.finish();
					break;
				}
				case LOGGED_OUT_OK:
				{					
					Toast.makeText(appContext, R.string.default_close_app, Toast.LENGTH_LONG).show();
					mFragment.activity.setResult(FinishReason.FINISH_APP.ordinal());
					mFragment.activity.finish();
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
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		activity = getActivity();
		// Defaults used when the arguments lack them: "-" for the phone and source, and empty for
		// the email.
		String cli = "-";
		supportSource = "-";
		supportEmail = "";
		Bundle extras = getArguments();
		if(extras != null)
		{
			errorCode = extras.getString(IntentExtra.ERROR_CODE.toString());
			// A locked-account code replaces any passed error text with a fixed one. The same
			// check in onCreateView and onResume switches on the locked layout and refreshes
			// account data.
			if (AppHelpers.Helpers.equalsIgnoreCaseTrimmed(errorCode, BuildCodes.accountLockedCode))
			{
				errorText = "Login account locked";
			}
			else
			{
				if(AppHelpers.Helpers.isNotBlank(extras.getString(IntentExtra.ERROR_TEXT.toString())))
				{
					errorText = extras.getString(IntentExtra.ERROR_TEXT.toString());
				}	
			}
			
			if(AppHelpers.Helpers.isNotBlank(extras.getString(IntentExtra.ERROR_IP_ADDRESS.toString())))
			{
				localIpAddress = extras.getString(IntentExtra.ERROR_IP_ADDRESS.toString());
			}
			
			// containsKey is true even for a stored null, so such a value still replaces the
			// default.
			if(extras.containsKey(IntentExtra.SUPPORT_OPENED_FROM.toString()))
			{
				supportSource = extras.getString(IntentExtra.SUPPORT_OPENED_FROM.toString());
			}
			
			if(extras.containsKey(IntentExtra.SUPPORT_EMAIL.toString()))
			{
				supportEmail = extras.getString(IntentExtra.SUPPORT_EMAIL.toString());
			}
			
			if(extras.containsKey(IntentExtra.SUPPORT_CLI.toString()))
			{
				cli = extras.getString(IntentExtra.SUPPORT_CLI.toString());
			}
		}
		
		// The language code drives the widget key, contact name, flag and mail recipient below,
		// with case-insensitive comparisons throughout.
		languageCode = Locale.getDefault().getLanguage();
		
		Beacon.Builder config =
			new Beacon.Builder();
		// DE, ES, IT, FR and NL each choose their own key string; any other language gets the
		// default one.
		config.a("DE".equalsIgnoreCase(languageCode)
				? "BEACON_ID_DE"
				: "ES".equalsIgnoreCase(languageCode)
					? "BEACON_ID_ES"
					: "IT".equalsIgnoreCase(languageCode)
						? "BEACON_ID_IT"
						: "FR".equalsIgnoreCase(languageCode)
							? "BEACON_ID_FR"
							: "NL".equalsIgnoreCase(languageCode)
								? "BEACON_ID_NL"
								: "BEACON_ID_DEFAULT"
		);
		config.a();
		Map<String, String> attr = new HashMap<String, String>();
		// Unregistered users get a placeholder in both fields. Registered users get the email and
		// CLI from the arguments, which may still be the empty and "-" defaults.
		if(!AppPreferences.isRegistered())
		{
			attr.put("email", "not yet registered");
			attr.put("phone", "not yet registered");
			
		}
		else
		{
			attr.put("email", supportEmail);
			attr.put("phone", cli);
		}

		
		Beacon.a(attr);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_support, container, false);
		
		ImageView logout = (ImageView) rootView.findViewById(R.id.ivMainmenuLogout);
		
		// In the locked case the screen shows the locked title and texts, shifts the toolbar
		// title, and makes the logout icon visible.
		if(AppHelpers.Helpers.equalsIgnoreCaseTrimmed(errorCode, BuildCodes.accountLockedCode))
		{
			UiUtils.setupToolbar(activity, R.string.menu_mainmenu_locked, rootView);
			
			// top text
			TextView topText = (TextView) rootView.findViewById(R.id.tvSupportTopText);
			topText.setText(R.string.support_locked_header);
			// description text
			TextView topDescText = (TextView)rootView.findViewById(R.id.tvSupportDesc);
			topDescText.setText(R.string.support_locked_details);
			// Left padding of 11 dp, converted to pixels by the helper.
			rootView.findViewById(R.id.toolbar_res_title).setPadding((int)AppHelpers.Helpers.dpToPxScaled(11, activity.getApplicationContext()), 0, 0, 0);
			// logout
			logout.setVisibility(View.VISIBLE);
			
		}
		
		else
		{
			UiUtils.setupToolbarResTitle(activity, R.string.default_support, rootView, this);
						
			// top text
			TextView topText = (TextView) rootView.findViewById(R.id.tvSupportTopText);
			topText.setText(R.string.support_top_text);
			// description text
			TextView topDescText = (TextView)rootView.findViewById(R.id.tvSupportDesc);
			topDescText.setText(R.string.support_top_desc);
			// logout
			logout.setVisibility(View.GONE);
		}
		
		Typeface light = Typeface.createFromAsset(activity.getAssets(), "Roboto_Light.ttf");
		
		// The keyboard starts hidden, and the window pans rather than resizes when it opens.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// get controls
		Button contactButton = (Button) rootView.findViewById(R.id.btnContactMessage);
		Button liveChatButton =  (Button) rootView.findViewById(R.id.btnLiveChat);
		Button sendBtn = (Button) rootView.findViewById(R.id.btnSend);
		
		// contact person title
		TextView title = (TextView)rootView.findViewById(R.id.tvContactTitle);
		// Eight language codes (DE, ES, IT, HU, PL, FR, CS, NL) each append their own contact name
		// after the support label, and any other code gets the fallback name.
		title.setText(activity.getResources().getString(R.string.default_support) + " " +
				("DE".equalsIgnoreCase(languageCode) ? "Max Keller" : "ES".equalsIgnoreCase(languageCode) ? "Luis Romero" : "IT".equalsIgnoreCase(languageCode) ? "Marco Bianchi" : "HU".equalsIgnoreCase(languageCode) ? "Bence Nagy" : "PL".equalsIgnoreCase(languageCode) ? "Ewa Nowak" : "FR".equalsIgnoreCase(languageCode) ? "Claire Martin" : "CS".equalsIgnoreCase(languageCode) ? "Jan Novak" : "NL".equalsIgnoreCase(languageCode) ? "Pieter Bakker" : "Sam Taylor"));
		title.setTypeface(light);
		
		messageInput = (EditText) rootView.findViewById(R.id.etSupportMessage);
		messageInput.setTypeface(light);
		
		TextView sendText = (TextView) rootView.findViewById(R.id.tvSupportDesc);
		sendText.setTypeface(light);
		
		// set flag
		ImageView flag = (ImageView) rootView.findViewById(R.id.ivSupportFlag);
		// The flag uses the same eight codes as the title, with the fallback drawable for all
		// other languages.
		flag.setImageResource("DE".equalsIgnoreCase(languageCode) ? R.drawable.d : "ES".equalsIgnoreCase(languageCode) ? R.drawable.s : "IT".equalsIgnoreCase(languageCode) ? R.drawable.i : "HU".equalsIgnoreCase(languageCode) ? R.drawable.u : "PL".equalsIgnoreCase(languageCode) ? R.drawable.p : "CS".equalsIgnoreCase(languageCode) ? R.drawable.c : "NL".equalsIgnoreCase(languageCode) ? R.drawable.n : "FR".equalsIgnoreCase(languageCode) ? R.drawable.f : R.drawable.uk);
		
		// get container layouts for animation
		contactPanel = (RelativeLayout) rootView.findViewById(R.id.rlContactPanel);
		optionsPanel = (RelativeLayout) rootView.findViewById(R.id.rlOptionPanel);
		
		// attach listeners
		BravirioUtils.setClickListeners(this, contactButton, liveChatButton, sendBtn, logout);
		
		// State-list animators and elevation exist only from API 21, so older devices keep flat
		// buttons.
		if(AppUtils.isSdkAtLeast(21))
		{
			contactButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.animator.card_lift));
			contactButton.setElevation(getResources().getInteger(R.integer.card_elevation));
			
			liveChatButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.animator.card_lift));
			liveChatButton.setElevation(getResources().getInteger(R.integer.card_elevation));
			
			sendBtn.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.animator.card_lift));
			sendBtn.setElevation(getResources().getInteger(R.integer.card_elevation));
		}

		return rootView;
	}
	
	@Subscribe
	public void onEvent(EventBase e)
	{
		// Any EventBase posted while this screen is resumed sends the user back to the start
		// activity.
		activity.startActivity(new Intent(activity, StartActivity.class));
		activity.finish();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Paired with the register call in onResume, so events are only received while the screen
		// is in the foreground.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		EventBus.getDefault().register(this);
		
		// On a locked account, account data is fetched again in the background on every resume.
		if (AppHelpers.Helpers.equalsIgnoreCaseTrimmed(errorCode, BuildCodes.accountLockedCode))
		{
			GetAccountDataBuilder gAccDataBuilder = new GetAccountDataBuilder(activity.getApplicationContext());
			AsyncTask<Void, Void, Boolean> gAccInfoTask = new GetAccountDataTask(null, gAccDataBuilder, activity.getApplicationContext(), false, false, false);
			gAccInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Close clicks are handled and consumed before the per-button cases.
		if(UiUtils.handleCloseClick(activity, v))
			return;
		
		switch(v.getId())
		{
			case R.id.btnLiveChat:
			{
				// Live chat opens only when the registered-email check passes.
				if(BravirioUtils.checkEmailRegistered(activity, R.string.warning_email_not_registered))
				{
					AnalyticsTracker.trackScreen("Live chat");
					// open Help Scout Beacon
					BeaconActivity.a(getContext());
				}
				break;
			}
			case R.id.btnContactMessage:
			{
				Animation out = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.card_roll_out);
				Animation in = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.card_flip_in);
				
				// The listener is attached to the contact panel's incoming animation;
				// showContactPanel plays the reverse pair.
				in.setAnimationListener(new InfoHideAnimationListener(this));
				
				contactPanel.startAnimation(in);
				optionsPanel.setVisibility(View.VISIBLE);
				optionsPanel.startAnimation(out);
				break;
			}
			case R.id.btnSend:
			{
				// Once logs are being sent, further taps do nothing.
				if(sendInProgress)
				{
					break;
				}
				
				else if(messageInput.length() > 0)
				{
					String message = messageInput.getText().toString();
					String subjectText = AppUrls.getAppId();
					
					String errorCodeText = "";
					String errorTextText = "";
					String supportSourceText = "";
					String localIpAddressText = "";
					String installedVersionText = "";
					String customerIdText = "";
					String userNameText = "";
					String androidVersionText = "";
					String deviceModelText = "";
					
					if (AppHelpers.Helpers.isNotBlank(errorCode))
					{
						errorCodeText = "Errorcode: "
								+ errorCode + "\r\n";
					}
					
					// error text
					if (AppHelpers.Helpers.isNotBlank(errorText))
						errorTextText = "Errortext: "
								+ errorText + "\r\n";
					
					// supportSource
					if (AppHelpers.Helpers.isNotBlank(supportSource))
						supportSourceText = "Support opened from: "
								+ supportSource + "\r\n";
					
					if (AppHelpers.Helpers.isNotBlank(localIpAddress))
						localIpAddressText = "Local IP Address: "
								+ localIpAddress + "\r\n";
					
					int customerId = AppPreferences.getCustomerId();
					// A negative customer id means the user is not registered yet.
					customerIdText = customerId >= 0 ? AppPreferences
							.getCustomerId() + "\r\n" : "not yet registered\r\n";
					
					// The account line uses the stored user first, then the email from the
					// arguments, then a placeholder.
					if (AppHelpers.Helpers.isNotBlank(AppPreferences.getUser()))
						userNameText = AppPreferences.getUser() + "\r\n";
					else if (AppHelpers.Helpers.isNotBlank(supportEmail))
						userNameText = supportEmail + "\r\n";
						
					else
						userNameText = "not yet registered\r\n";		
					
					// androidVersion
					androidVersionText = android.os.Build.VERSION.RELEASE
							+ "\r\n";
					deviceModelText = android.os.Build.MODEL + "\r\n";

					installedVersionText = AppPreferences.getInstalledVersionCode() + "\r\n";
					
					// language
					String langCode = Locale.getDefault().getLanguage();
					
					// For example, on a German device with customer id 42 and no error data, the
					// body is the message, a blank line, dashes, "DE", then the customer, account,
					// app version, Android version and model lines, and closing dashes. Error
					// code, error text, source and IP lines appear after the model only when they
					// are set.
					String messageText = message
							+ "\r\n"
							+ "\r\n"
							+ "--------"
							+ "\r\n"
							+ langCode.toUpperCase()
							+ "\r\n"
							+ "Kundennummer: "
							+ customerIdText
							+ "Account Name: "
							+ userNameText
							+ "App version: "
							+ installedVersionText
							+ "Android Version: "
							+ androidVersionText
							+ "Device Model: "
							+ deviceModelText
							+ errorCodeText
							+ errorTextText
							+ supportSourceText
							+ localIpAddressText
							+ "--------";

					// The recipient follows the same eight language codes as the title, with a
					// fallback address. A mailto URI with ACTION_SENDTO limits the chooser to
					// email apps.
					emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "DE".equalsIgnoreCase(languageCode) ? "max.keller@mail.example" : "ES".equalsIgnoreCase(languageCode) ? "luis.romero@mail.example" : "IT".equalsIgnoreCase(languageCode) ? "marco.bianchi@mail.example" : "HU".equalsIgnoreCase(languageCode) ? "bence.nagy@mail.example" : "PL".equalsIgnoreCase(languageCode) ? "ewa.nowak@mail.example" : "FR".equalsIgnoreCase(languageCode) ? "claire.martin@mail.example" : "CS".equalsIgnoreCase(languageCode) ? "jan.novak@mail.example" : "NL".equalsIgnoreCase(languageCode) ? "pieter.bakker@mail.example" : "sam.taylor@mail.example", null));
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectText);
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageText);
					
					// Without storage permission, the handler is passed with the request so the
					// outcome can come back as a message; a refusal opens the mail without logs.
					if(!PermissionHelper.hasPermissions(activity.getApplicationContext(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}))
					{
						PermissionHelper.requestPermissions(activity, handler, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.permission_need_for_storage, PermissionRequest.WRITE_EXTERNAL_STORAGE.ordinal(), false, true);
					}
					else
					{
						sendLogs();
					}					
				}
				
				else
				{
					Toast.makeText(activity, activity.getResources().getString(R.string.support_no_text), Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
			case R.id.ivMainmenuLogout:
			{
				// Passing the handler lets the dialog's logout choice come back as a LOGOUT
				// message.
				LogoutDialog logoutDialog = new LogoutDialog(activity, handler);
				logoutDialog.create();
				logoutDialog.show();

				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	/**
	 * Runs the reverse flip only when the contact panel is gone and the options panel is showing,
	 * and returns whether it did so, so a caller can tell whether anything changed.
	 */
	public boolean showContactPanel()
	{
		if(contactPanel.getVisibility() == View.GONE && optionsPanel.getVisibility() == View.VISIBLE)
		{
			Animation out = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.card_flip_out);
			Animation in = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.card_roll_in);
			
			out.setAnimationListener(new HintHideAnimationListener(this));
			
			optionsPanel.startAnimation(out);
			contactPanel.setVisibility(View.VISIBLE);
			contactPanel.startAnimation(in);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * The task's result reaches the handler's COPY_LOG_FILE case, which reads emailIntent, so a
	 * send tap must have built it first.
	 */
	public void sendLogs()
	{
		sendInProgress = true;
		CopyLogFileTask logTask = new CopyLogFileTask(activity.getApplicationContext(), handler);
		logTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Opens the chooser for the prepared mail without a log attachment and closes the activity
	 * even when no mail app is found.
	 */
	public void launchMailChooser()
	{
		try
		{
			activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.dialog_support_email_title)));
		}
		
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(activity.getApplicationContext(), R.string.default_error_email_client, Toast.LENGTH_SHORT).show();
		}
		
		activity.finish();
	}	
}
