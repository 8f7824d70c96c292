/*
 * Drives an account settings screen: clicks on the CardFormView layout open or collapse sections,
 * or start background tasks that check whether a phone number is free, add a number, change the
 * password or email, and read or update the autotopup status. Every task runs on the AsyncTask
 * thread pool and reports back through one shared MessageHandler, whose BusEvent ordinal picks how
 * the result updates the view, the stored preferences or a dialog. onCreate must run before clicks
 * and replies, because it sets the activity field they use and starts the autotopup fetch that
 * fills autotopupStatus. Accepted number changes go on to a SipCredentialsTask for "+" + prefix +
 * number.
 */
package com.bravirio.de.gui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.bravirio.de.R;
import com.bravirio.de.api.request.AccountAvailabilityRequest;
import com.bravirio.de.api.request.AddPhoneNumberRequest;
import com.bravirio.de.api.request.ChangeEmailBuilder;
import com.bravirio.de.api.request.ChangePasswordBuilder;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.api.request.GetAutotopupStatusBuilder;
import com.bravirio.de.api.request.SipCredentialsRequest;
import com.bravirio.de.api.request.UpdateAutotopupStatusRequest;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.LoginType;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.SupportDialog;
import com.bravirio.de.gui.fragments.activities.PasswordRecovery;
import com.bravirio.de.gui.fragments.views.CardFormView;
import com.bravirio.de.json.entities.AccountAvailable;
import com.bravirio.de.json.entities.GetAccountData;
import com.bravirio.de.json.entities.GetAutotopupStatus;
import com.bravirio.de.json.entities.PhoneNumberEntry;
import com.bravirio.de.task.AccountAvailableTask;
import com.bravirio.de.task.AddCliTask;
import com.bravirio.de.task.AutotopupStatusTask;
import com.bravirio.de.task.ChangeEmailTask;
import com.bravirio.de.task.ChangePasswordTask;
import com.bravirio.de.task.GetAccountDataTask;
import com.bravirio.de.task.SipCredentialsTask;
import com.bravirio.de.task.UpdateAutotopupStatusTask;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsEvent;

import app.chat.inject.AppHelpers.Helpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Passes itself to CardFormView as the third constructor argument, and onClick dispatches on the
 * clicked view's id.
 */
public class AccountSettingsFragment extends Fragment implements OnClickListener {

	public final static String logTag = "com.bravirio.de.gui.fragments.b";

	/**
	 * Host activity, cast to BaseActivity in onCreate and null until then; every click branch and
	 * every handler case dereferences it.
	 */
	private BaseActivity activity;
	/**
	 * Last known autotopup state, set by the fetch reply (case 140) and by each successful update
	 * (case 142); while it is null the save click does nothing.
	 */
	private GetAutotopupStatus autotopupStatus = null;
	/**
	 * True while an autotopup update is in flight; it blocks a second save click until case 142 or
	 * 143 clears it.
	 */
	private boolean autotopupPending = false;
	private View rootView;
	/**
	 * Built in onCreateView; holds every field, section, switch and button that the click and
	 * message code read or toggle.
	 */
	public CardFormView viewHolder;
	/**
	 * Registered only in handler case 78 for SMS_RECEIVED broadcasts and unregistered in
	 * onDestroy.
	 */
	final BroadcastReceiver smsReceiver = new SmsAutoFillReceiver(this);
	/**
	 * The one handler given to every task started from this fragment; it holds the fragment only
	 * weakly.
	 */
	MessageHandler handler = new MessageHandler(this);

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard for the focused view before the click is handled; with nothing
		// focused there is no view to pass.
		if (activity.getCurrentFocus() != null) {
			BravirioUtils
					.hideSoftKeyboard(activity.getApplication(), activity.getCurrentFocus());
		}
		// Each case either switches the visible section through viewHolder or starts one task
		// whose outcome arrives at MessageHandler. Most task branches disable the buttons first,
		// so a repeat tap cannot send a second request, and the handler enables them again on any
		// message.
		switch (v.getId()) {
			case R.id.section_icon:
				viewHolder.collapseSection(R.id.expense_summary_panel);
				break;
			case R.id.expense_phone_layout:
				// too many validation attempts for this number: go straight to verification
				if (viewHolder.isPhoneValid() && AppPreferences.getValidationNumberMap().containsKey(viewHolder.getPhoneNumber())
						&& ((ArrayList<?>) AppPreferences.getValidationNumberMap().get(viewHolder.getPhoneNumber())).size() >= 3) {
					// The map keeps a list per number. A valid number with 3 or more entries, for
					// example a list of size 3, jumps straight to the summary panel instead of the
					// details panel.
					viewHolder.showSection(R.id.expense_summary_panel);
					break;
				}
				viewHolder.showSection(R.id.details_panel);
				break;
			case R.id.button_calls:
				// Needs network and a valid phone. It sends an availability check for the prefixed
				// number; the handler treats ordinal 15 as the list of checked requests and 16 as
				// an exception.
				if (BravirioUtils.ensureNetwork(activity, R.string.error_checknetwork) && viewHolder.isPhoneValid()) {
					viewHolder.setButtonsEnabled(false);

                    AccountAvailabilityRequest accountAvailable = new AccountAvailabilityRequest(LoginType.phone, viewHolder.getPhoneWithPrefix());
					(new AccountAvailableTask(activity.getApplicationContext(), handler, accountAvailable)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			case R.id.button_home:
				// Adds the number directly, marked validated, when a card number is entered and
				// unique. Otherwise, once the stored check count reaches 15, it clears the
				// validation map and resets the count to 0, so the 3-entry rule above starts over.
				if (Helpers.isNotBlank(viewHolder.getCardNumber()) && viewHolder.isCardUnique()) {
					viewHolder.setButtonsEnabled(false);
					viewHolder.topLayout.setVisibility(View.VISIBLE);
					AddPhoneNumberRequest addNumberRequest = new AddPhoneNumberRequest(activity.getApplicationContext());
					addNumberRequest.number = viewHolder.getPhoneWithPrefix();
					addNumberRequest.validated = true;
					(new AddCliTask(activity.getApplicationContext(), handler, addNumberRequest)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else if (AppPreferences.getValidationCheckCount() >= 15) {
					AppPreferences.clearValidationNumberMap(activity.getApplicationContext());
					AppPreferences.setValidationCheckCount(activity.getApplicationContext(), 0);
				}
				break;
			case R.id.expense_expiry_panel_date:
				viewHolder.showSection(R.id.expiry_panel);
				break;
			case R.id.button_service:
				// Runs a password change built from numberField text, only with network and when
				// isNumberValid passes. topLayout shows progress until the handler hides it on the
				// reply.
				if (BravirioUtils.ensureNetwork(activity, R.string.error_checknetwork) && viewHolder.isNumberValid()) {
					viewHolder.topLayout.setVisibility(View.VISIBLE);
					viewHolder.setButtonsEnabled(false);
					ChangePasswordTask changePassword = new ChangePasswordTask(activity.getApplicationContext(), handler, new ChangePasswordBuilder(activity.getApplicationContext(), viewHolder.numberField.getText().toString()));
					changePassword.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			case R.id.password_recovery:
				// Opens PasswordRecovery with the stored email under the PASSWORD_RECOVERY_EMAIL
				// extra name.
				if (BravirioUtils.ensureNetwork(activity, R.string.error_checknetwork)) {
					Intent intent = new Intent(activity, PasswordRecovery.class);
					intent.putExtra(IntentExtra.PASSWORD_RECOVERY_EMAIL.toString(), AppPreferences.getEmail());
					activity.startActivity(intent);
				}
				break;
			case R.id.credit_card_layout:
				viewHolder.showSection(R.id.section_selector);
				break;
			case R.id.button_contacts:
				// Email change uses cardHolderField text and runs only after network is confirmed
				// and isCardHolderValid passes.
				if (BravirioUtils.ensureNetwork(activity, R.string.error_checknetwork) && viewHolder.isCardHolderValid()) {
					viewHolder.setButtonsEnabled(false);
					viewHolder.topLayout.setVisibility(View.VISIBLE);
					ChangeEmailTask changeEmailTask = new ChangeEmailTask(activity.getApplicationContext(), handler, new ChangeEmailBuilder(activity.getApplicationContext(), viewHolder.cardHolderField.getText().toString()));
					changeEmailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			case R.id.expense_footer_continue_layout:
				viewHolder.showSection(R.id.account_panel);
				break;
			case R.id.expense_panel_save_layout:
				// Sends the current autotopupStatus only when a status exists, no update is
				// pending and its payment method id is above 0. With id 0, a null payment method
				// or a failed fetch, the tap does nothing; the pending flag, not the buttons,
				// guards against repeats.
				if(autotopupStatus != null && !autotopupPending && autotopupStatus.getPaymentMethod() != null && autotopupStatus.getPaymentMethod().getId() > 0) {
					autotopupPending = true;
					viewHolder.topLayout.setVisibility(View.VISIBLE);
					AsyncTask<Void, Void, Boolean> updateAutotopupStatusTask = new UpdateAutotopupStatusTask(handler, new UpdateAutotopupStatusRequest(activity.getApplicationContext(),autotopupStatus), activity.getApplicationContext());
					updateAutotopupStatusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			case R.id.card_toggle_icon:
				// Cursor positions of the three fields are taken before their input types change
				// and restored after the switch, so the caret stays where the user left it.
				int extraState = viewHolder.extraField.getCursorPosition();

				int nameState = viewHolder.nameField.getCursorPosition();

				int numberState = viewHolder.numberField.getCursorPosition();

				// The icon's tag holds the current mode and must be set by the layout, since a
				// null tag throws here. "show" masks all three fields and sets the tag to "hide";
				// any other tag makes them visible and sets it back to "show".
				if (viewHolder.toggleIcon.getTag().equals("show")) {
					viewHolder.toggleIcon.setTag("hide");
					viewHolder.toggleIcon.setImageResource(R.drawable.hide_eyeicon);
					viewHolder.extraField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					viewHolder.nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					viewHolder.numberField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					viewHolder.toggleIcon.setTag("show");
					viewHolder.toggleIcon.setImageResource(R.drawable.show_eyeicon);
					viewHolder.extraField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					viewHolder.nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					viewHolder.numberField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}

				viewHolder.extraField.setSelection(extraState);
				viewHolder.nameField.setSelection(nameState);
				viewHolder.numberField.setSelection(numberState);
				break;
			default:
				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws if the host is not a BaseActivity. The autotopup status fetch then
		// starts at once, so its reply can fill the footer.
		activity = (BaseActivity) getActivity();
		PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		(new AutotopupStatusTask(handler, new GetAutotopupStatusBuilder(activity.getApplicationContext()), activity.getApplicationContext())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates account_layout without attaching it, sets the toolbar title and builds the
		// holder used by the click and message code.
		rootView = inflater.inflate(R.layout.account_layout, container,
				false);
		UiUtils.setupToolbarResTitle(activity, R.string.account_settings, rootView, null);
		viewHolder = new CardFormView(rootView, activity, this);
		return rootView;
	}


	/**
	 * Removes the SMS receiver and then starts a GetAccountDataTask with a null handler, so the
	 * refreshed account data is not reported back to this fragment.
	 */
	@Override
	public void onDestroy() {
		// The receiver exists only if handler case 78 ran, so there may be nothing to remove.
		try {
			activity.unregisterReceiver(this.smsReceiver);
		} catch (Exception e) {
			// receiver is not registered, ignore
		}
		(new GetAccountDataTask(null, new GetAccountDataBuilder(activity.getApplicationContext()), activity.getApplicationContext(), false, false, false)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sends an analytics event only: category "Change account data", the given value as action and
	 * the error code as the single label. Handler case 6 calls it.
	 */
	private void showChangeDialog(String value, String errorCode) {
		AnalyticsEvent e = new AnalyticsEvent(activity.getApplicationContext());
		e.setCategory("Change account data");
		e.setAction(value);
		e.addLabel(new String[]{errorCode});
		e.send();
	}

	/**
	 * Static and holding a WeakReference, so queued task replies do not keep a destroyed fragment
	 * alive. Messages that arrive after the fragment is collected, or before activity is set, are
	 * dropped.
	 */
	static class MessageHandler extends Handler {

		WeakReference<AccountSettingsFragment> fragmentRef;

        MessageHandler(AccountSettingsFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message message) {
            AccountSettingsFragment fragment = fragmentRef.get();
            // Handles a message only when its what passes isValidInt and both the fragment and its
            // activity still exist; what is turned into a BusEvent whose ordinal is switched on
            // below.
            if (Helpers.isValidInt(message.what) && fragment != null && fragment.activity != null) {
                BusEvent event = BusEvent.fromIndex(message.what);

				Context context = fragment.activity.getApplicationContext();
                // Every handled message, success or failure, hides the progress layout and enables
                // the buttons before its case runs. Cases that start another task, such as 15 and
                // 78, show the progress again themselves.
                fragment.viewHolder.topLayout.setVisibility(View.GONE);
                fragment.viewHolder.setButtonsEnabled(true);

                // cases are the ordinals of the dispatched BusEvent
                switch (event.ordinal()) {
					case 0:
						fragment.getActivity();
						break;
					case 95:
                        // The entered dial code loses its "+" and is trimmed, then the phone is
                        // appended; for example "+49 " and "1701234" give "491701234". This is
                        // compared, ignoring case and surrounding spaces, with each non-blank
                        // stored number after formatHomeNumber.
                        GetAccountData accountData = (GetAccountData) message.obj;
                        if (accountData != null && Helpers.isNonEmptyList(accountData.getPhoneNumbers())) {
                            String phoneNumber = fragment.viewHolder.phoneField.getText().toString();
                            String dialCode = fragment.viewHolder.dialCodeText.getText().toString().replace("+", "").trim();
                            String internationalPhoneNumber = dialCode + phoneNumber;

                            for (PhoneNumberEntry phoneNumberEntry : accountData.getPhoneNumbers()) {
                                if (Helpers.isNotBlank(phoneNumberEntry.getNumber()) && Helpers.equalsIgnoreCaseTrimmed(internationalPhoneNumber, PhoneNumberUtils2.formatHomeNumber(phoneNumberEntry.getNumber()))) {
                                    // On the first match it saves the entered number, the prefix
                                    // and the entry's validated flag, closes the section and
                                    // requests SIP credentials. The return skips the support
                                    // dialog below.
                                    AppPreferences.setCli(context, phoneNumber);
                                    AppPreferences.setCliPrefix(context, dialCode);
                                    AppPreferences.setCliValidated(phoneNumberEntry.isValidated());
                                    Toast.makeText(fragment.activity.getApplicationContext(), R.string.cli_success_message, Toast.LENGTH_LONG).show();
                                    fragment.viewHolder.closeOpenSection();
                                    SipCredentialsRequest sipRequest = new SipCredentialsRequest(FacebookSdk.getApplicationContext());
                                    sipRequest.number = "+" + AppPreferences.getCliPrefix() + AppPreferences.getCli();
                                    (new SipCredentialsTask((ContextWrapper) context, this, sipRequest)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    return;
                                }
                            }
                        }
                        // Reached when the data is null, holds no numbers or none of them match; a
                        // support dialog reports that the number is already registered.
                        SupportDialog supportDialog = new SupportDialog(fragment.activity, R.string.cli_add_error, AppPreferences.getUser(), "-", "Try to add new cli. The new cli is already registered.", FeedbackReason.ACCOUNT_CHANGED.toString());
                        supportDialog.create();
                        supportDialog.show();
                        break;
					case 94:
                        // Network errors get the generic dialog. Any other error goes to
                        // handleApiError first, and cli_error_add appears only when that returns
                        // false. No dialog is shown while the activity is paused. Case 16 handles
                        // errors the same way.
                        Exception ex = (Exception) message.obj;
                        if (Helpers.isNetworkError(ex)) {
                            if (fragment.activity != null && !fragment.activity.isPaused()) {
                                ErrorDialog errorDialog = new ErrorDialog(fragment.activity, R.string.all_cli_error);
                                errorDialog.create();
                                errorDialog.show();
                            }
                        } else {
                            if (!Helpers.handleApiError(ex, fragment.activity, fragment.activity == null || fragment.activity.isPaused(), true)) {
                                if (fragment.activity != null && !fragment.activity.isPaused()) {
                                    ErrorDialog errorDialog = new ErrorDialog(fragment.activity, R.string.cli_error_add);
                                    errorDialog.create();
                                    errorDialog.show();
                                }
                            }
                        }
                        break;
                    case 5:
						// Stores the entered number and the prefix, with "+" removed and trimmed,
						// then requests SIP credentials for "+" + prefix + number read back from
						// AppPreferences. For example, prefix "49" and number "1701234" give
						// "+491701234".
						AppPreferences.setCli(fragment.activity.getApplicationContext(), fragment.viewHolder.phoneField.getText().toString());
						AppPreferences.setCliPrefix(fragment.activity.getApplicationContext(), fragment.viewHolder.dialCodeText.getText().toString().replace("+", "").trim());
                        Toast.makeText(fragment.activity.getApplicationContext(), R.string.cli_success_change, Toast.LENGTH_LONG).show();
						fragment.viewHolder.closeOpenSection();
                        SipCredentialsRequest sipRequest = new SipCredentialsRequest(FacebookSdk.getApplicationContext());
                        sipRequest.number = "+" + AppPreferences.getCliPrefix() + AppPreferences.getCli();
                        (new SipCredentialsTask((ContextWrapper) context, this, sipRequest)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case 15:
                        // message.obj must be an ArrayList of AccountAvailabilityRequest. Only
                        // requests with no callback and with an availability result are acted on.
                        for (AccountAvailabilityRequest availableRequest : (ArrayList<AccountAvailabilityRequest>) message.obj) {
                            String phone = availableRequest.checkValue;
                            AccountAvailable availability = availableRequest.availability;
                            if (availableRequest.callback == null && availability != null) {
                                // A free number is added as validated through AddCliTask, with the
                                // progress shown again. A taken number, while the activity is
                                // active, triggers an account data fetch with the second flag
                                // true; a GetAccountData result is what case 95 expects.
                                if (availability.isAvailable()) {
                                    fragment.viewHolder.setButtonsEnabled(false);
                                    fragment.viewHolder.topLayout.setVisibility(View.VISIBLE);
                                    AddPhoneNumberRequest addNumberRequest = new AddPhoneNumberRequest(fragment.activity.getApplicationContext());
                                    addNumberRequest.number = fragment.viewHolder.getPhoneWithPrefix();
                                    addNumberRequest.validated = true;
                                    (new AddCliTask(fragment.activity.getApplicationContext(), this, addNumberRequest)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else if (fragment.activity != null && !fragment.activity.isPaused()) {
                                    (new GetAccountDataTask(this, new GetAccountDataBuilder(context), context, false, true, false)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            } else {
                                // A request with a callback or without an availability result
                                // shows set_new_cli_error under the phone field instead.
                                fragment.viewHolder.phoneError.setText(fragment.activity.getString(R.string.set_new_cli_error));
                            }
                        }
                        break;
					case 16:
                        Exception availabilityEx = (Exception) message.obj;
                        if (Helpers.isNetworkError(availabilityEx)) {
                            if (fragment.activity != null && !fragment.activity.isPaused()) {
                                ErrorDialog errorDialog = new ErrorDialog(fragment.activity, R.string.all_cli_error);
                                errorDialog.create();
                                errorDialog.show();
                            }
                        } else {
                            if (!Helpers.handleApiError(availabilityEx, fragment.activity, fragment.activity == null || fragment.activity.isPaused(), true)) {
                                if (fragment.activity != null && !fragment.activity.isPaused()) {
                                    ErrorDialog errorDialog = new ErrorDialog(fragment.activity, R.string.cli_error_add);
                                    errorDialog.create();
                                    errorDialog.show();
                                }
                            }
                        }
                        break;
					case 6:
                        // Network errors show the generic dialog. Non-API errors show
                        // cli_error_add and log analytics with "no error code". API errors with a
                        // valid code log that code and open a support dialog carrying it. An API
                        // error whose code fails isValidInt shows nothing.
                        Exception addEx = (Exception) message.obj;
                        if (Helpers.isNetworkError(addEx)) {
                            ErrorDialog errorDialog = new ErrorDialog(fragment.activity, R.string.all_cli_error);
                            errorDialog.create();
                            errorDialog.show();
                        } else if (!Helpers.isApiException(addEx)) {
                            ErrorDialog errorDialog = new ErrorDialog(fragment.activity, R.string.cli_error_add);
                            errorDialog.create();
                            errorDialog.show();
                            fragment.showChangeDialog("Error (CLI_ADD_NOK)", "no error code");
                        } else if (Helpers.isApiException(addEx)) {
                            ApiException exception = (ApiException) addEx;
                            if (Helpers.isValidInt(exception.getCode())) {
                                fragment.showChangeDialog("Error (CLI_ADD_NOK)", String.valueOf(exception.getCode()));
                                SupportDialog errorDialog = new SupportDialog(fragment.activity, fragment.activity.getResources().getString(2131755704), AppPreferences.getUser(), String.valueOf(exception.getCode()), "CLI_ADD_NOK", FeedbackReason.ACCOUNT_CHANGED.toString());
                                errorDialog.create();
                                errorDialog.show();
                            }
                        }
                        break;
                    case 81:
                        fragment.viewHolder.closeOpenSection();
                        break;
                    case 76:
                        fragment.viewHolder.showSection(R.id.expense_summary_panel);
                        break;
					// Shows a success toast, empties numberField and nameField and closes the open
					// section.
					case 131:
                        Toast.makeText(context, R.string.password_change_success_message, Toast.LENGTH_LONG).show();
                        fragment.viewHolder.numberField.setText("");
                        fragment.viewHolder.nameField.setText("");
                        fragment.viewHolder.closeOpenSection();
                        break;
					case 132:
                        // Only API exceptions with a valid code are reported, and only while the
                        // activity is not paused. 404 and 422 share the wrong-password dialog, 409
                        // opens a support dialog and 500 shows setting_error. Any other code, or
                        // an error that is not an API exception, shows nothing.
                        Exception error = (Exception) message.obj;
                        if (Helpers.isApiException(error)) {
                            ApiException exception = (ApiException) error;
                            if (Helpers.isValidInt(exception.getCode())) {
                                switch (exception.getCode()) {
                                    case 404:
                                    case 422:
                                        if (fragment.activity != null && !fragment.activity.isPaused()) {
                                            ErrorDialog dialog = new ErrorDialog(fragment.activity, R.string.password_wrong_error);
                                            dialog.create();
                                            dialog.show();
                                        }
                                        break;
                                    case 409:
                                        if (fragment.activity != null && !fragment.activity.isPaused()) {
                                            SupportDialog supportdialog = new SupportDialog(fragment.activity, R.string.password_change_error, AppPreferences.getUser(), "409", "Try to change email address. The new email address is already registered.", FeedbackReason.ACCOUNT_CHANGED.toString());
                                            supportdialog.create();
                                            supportdialog.show();
                                        }
                                        break;
                                    case 500:
                                        if (fragment.activity != null && !fragment.activity.isPaused()) {
                                            ErrorDialog dialog = new ErrorDialog(fragment.activity, R.string.setting_error);
                                            dialog.create();
                                            dialog.show();
                                        }
                                        break;
                                }
                            }
                        }
                        break;
					case 77:
						// handleNetworkError gets the first chance at the error; the
						// error_change_password dialog appears only when it returns false.
						Exception changeEx = (Exception) message.obj;
						if (!Helpers.handleNetworkError(fragment.activity.getApplicationContext(), changeEx, true)) {
							ErrorDialog error_dialog = new ErrorDialog(fragment.activity, R.string.error_change_password);
							error_dialog.create();
							error_dialog.show();
						}
						break;
					case 78:
						// Shows the progress again after the reset above, then registers
						// smsReceiver for SMS_RECEIVED broadcasts; onDestroy removes it.
						fragment.viewHolder.topLayout.setVisibility(View.VISIBLE);
						try {
							IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
							fragment.activity.registerReceiver(fragment.smsReceiver, smsFilter);
						} catch (Exception e) {
							// registering may fail, ignore and proceed
						}
						break;
					case 130:
						// Shows the dialog whatever the pause state. Case 133 checks the pause
						// state first and also passes this handler to its dialog.
						ErrorDialog infoDialog = new ErrorDialog(fragment.activity, 2131755074);
						infoDialog.create();
						infoDialog.show();
						break;
					case 133:
                        if (fragment.activity != null && !fragment.activity.isPaused()) {
                            ErrorDialog errorDialog = new ErrorDialog(fragment.activity, 2131755071, this);
                            errorDialog.create();
                            errorDialog.show();
                        }
                        break;
                    case 140:
                        // The footer appears only for a status whose payment method id is above 0.
                        // The switch and the title mirror isEnabled: title_template is filled with
                        // the On or Off text and parsed as HTML. The card row appears only when
                        // the payment description is not blank. Any other result hides the footer.
                        fragment.autotopupStatus = (GetAutotopupStatus) message.obj;
                        if (fragment.autotopupStatus != null && fragment.autotopupStatus.getPaymentMethod() != null && fragment.autotopupStatus.getPaymentMethod().getId() > 0) {
                            fragment.viewHolder.footerLayout.setVisibility(View.VISIBLE);
                            if (fragment.autotopupStatus.isEnabled()) {
                                fragment.viewHolder.saveSwitch.setChecked(true);
                                fragment.viewHolder.titleText.setText(Html.fromHtml(String.format(fragment.activity.getResources().getString(R.string.title_template), fragment.activity.getResources().getString(R.string.auth_On))));
                            } else {
                                fragment.viewHolder.saveSwitch.setChecked(false);
                                fragment.viewHolder.titleText.setText(Html.fromHtml(String.format(fragment.activity.getResources().getString(R.string.title_template), fragment.activity.getResources().getString(R.string.auth_Off))));
                            }
                            if (Helpers.isNotBlank(fragment.autotopupStatus.getPaymentMethod().getDescription())) {
                                fragment.viewHolder.cardView.setVisibility(View.VISIBLE);
                                fragment.viewHolder.subtitleText.setText(fragment.autotopupStatus.getPaymentMethod().getDescription());
                            } else {
                                fragment.viewHolder.cardView.setVisibility(View.GONE);
                            }
                        } else {
                            fragment.viewHolder.footerLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 141:
                        // Passes the error to handleNetworkError and hides both the footer and the
                        // card row; autotopupStatus keeps its previous value, which is null unless
                        // set earlier.
                        Helpers.handleNetworkError(context, (Exception) message.obj, true);
                        fragment.viewHolder.footerLayout.setVisibility(View.GONE);
                        fragment.viewHolder.cardView.setVisibility(View.GONE);
                        break;
                    case 142:
                        // Clears the pending flag, replaces autotopupStatus with the status
                        // carried by the request and redraws the switch, title and card row in the
                        // same way as case 140. The save click already required a payment method,
                        // so it is not checked again.
                        fragment.autotopupPending = false;
                        UpdateAutotopupStatusRequest updateAutotopupStatusRequest = (UpdateAutotopupStatusRequest) message.obj;
                        fragment.autotopupStatus = updateAutotopupStatusRequest.status;
                        if (updateAutotopupStatusRequest.status.isEnabled()) {
                            fragment.viewHolder.saveSwitch.setChecked(true);
                            fragment.viewHolder.titleText.setText(Html.fromHtml(String.format(fragment.activity.getResources().getString(R.string.title_template), fragment.activity.getResources().getString(R.string.auth_On))));
                        } else {
                            fragment.viewHolder.saveSwitch.setChecked(false);
                            fragment.viewHolder.titleText.setText(Html.fromHtml(String.format(fragment.activity.getResources().getString(R.string.title_template), fragment.activity.getResources().getString(R.string.auth_Off))));
                        }
                        if (Helpers.isNotBlank(fragment.autotopupStatus.getPaymentMethod().getDescription())) {
                            fragment.viewHolder.cardView.setVisibility(View.VISIBLE);
                            fragment.viewHolder.subtitleText.setText(fragment.autotopupStatus.getPaymentMethod().getDescription());
                        } else {
                            fragment.viewHolder.cardView.setVisibility(View.GONE);
                        }
                        break;
                    case 143:
                        // Clears the pending flag so that save can be tapped again. If
                        // handleNetworkError returns false, continueLayout loses its click
                        // listener.
                        fragment.autotopupPending = false;
                        if (!Helpers.handleNetworkError(context, (Exception) message.obj, true)) {
                            fragment.viewHolder.continueLayout.setOnClickListener(null);
                        }
                        break;
                    default:
                        break;
                }
            }
		}
	}
}
