/*
 * Drives a phone-first sign-in and sign-up screen. Click handlers and lifecycle methods start
 * background tasks: location country, account availability checks, login, registration, account
 * data, SIP credentials and adding a number. The tasks given the shared handler report back by
 * posting messages to AuthResultHandler, whose switch on the BusEvent ordinal picks the next step.
 * Progress lives in static RegistrationValidator state (emailState, phoneState, usernameState, the
 * last checked values and userData) together with loginMode, which records the submit path in use,
 * so the handler branches on both. SMS verification runs through VerifyNumberDialog plus a
 * receiver for incoming SMS. Finishing a login or registration writes preferences and sends
 * analytics before the dial-code and language tasks start.
 */
package com.bravirio.de.gui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLibCore;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.bravirio.de.R;
import com.bravirio.de.api.request.AccountAvailabilityRequest;
import com.bravirio.de.api.request.AddPhoneNumberRequest;
import com.bravirio.de.api.request.AuthenticatingLoginBuilder;
import com.bravirio.de.api.request.ChangeLanguageBuilder;
import com.bravirio.de.api.request.CreateAccountBuilder;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.api.request.SipCredentialsRequest;
import com.bravirio.de.task.AccountAvailableTask;
import com.bravirio.de.task.AddCliTask;
import com.bravirio.de.task.ChangeLanguageTask;
import com.bravirio.de.task.GetAccountDataTask;
import com.bravirio.de.task.LoginTask;
import com.bravirio.de.task.RegisterAccountTask;
import com.bravirio.de.task.SipCredentialsTask;
import com.bravirio.de.common.LoginType;
import com.bravirio.de.common.AppUrls;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BuildCodes;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.common.PreferenceKeys;
import com.bravirio.de.common.RequestConstants;
import com.bravirio.de.common.SocialIds;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.gui.dialogs.AddPhoneNumberDialog;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.MemberAreaDialog;
import com.bravirio.de.gui.dialogs.SupportDialog;
import com.bravirio.de.gui.dialogs.VerifyNumberDialog;
import com.bravirio.de.gui.fragments.activities.AccountLocked;
import com.bravirio.de.gui.fragments.adapters.SpinnerContactAdapter;
import com.bravirio.de.gui.fragments.views.RegistrationFormView;
import com.bravirio.de.gui.fragments.views.RegistrationFormView.RegistrationValidator;
import com.bravirio.de.gui.fragments.views.RegistrationFormView.RegistrationValidator.ValidationState;
import com.bravirio.de.gui.fragments.views.SupportHelpView;
import com.bravirio.de.gui.tasks.LocationCountryTask;
import com.bravirio.de.gui.tasks.SetDialCodesTask;
import com.bravirio.de.json.entities.APIErrorEntry;
import com.bravirio.de.json.entities.AccountAvailable;
import com.bravirio.de.json.entities.GetAccountData;
import com.bravirio.de.json.entities.PhoneNumberEntry;
import com.bravirio.de.model.Country;
import com.bravirio.de.utils.AccountEmails;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.UserAction;
import com.bravirio.de.utils.analytics.AnalyticsEvent;
import app.chat.inject.AppHelpers.Helpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as the click listener for the form buttons and as the country spinner's selection
 * listener. formView and phoneHelper are created once in onActivityCreated, so any path that
 * reaches them before then sees null.
 */
public class LoginRegistrationFragment extends Fragment implements
		View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private static final String TAG = "X";

	/**
	 * Built in onActivityCreated and shared with the handler, which re-reads it on every message.
	 * It holds the inputs, cards and progress dialog, and its active flag is tested throughout to
	 * choose between SMS verification, submitting and completing a login.
	 */
	public RegistrationFormView formView;
	public SupportHelpView phoneHelper;
	/**
	 * Set in onCreate from getActivity(). The handler drops every message while this is still
	 * null.
	 */
	AppCompatActivity activity;
	private Context context;
	private SharedPreferences preferences;
	private TelephonyManager telephonyManager;
	/**
	 * While true, the end of an availability result does not resume the Facebook flow. The handler
	 * cases 134 and 135 clear it.
	 */
	boolean loginPending = false;
	/**
	 * Created in onCreate and registered with LoginManager. onActivityResult forwards every result
	 * to it, so it must exist before any Facebook login screen returns.
	 */
	private CallbackManager callbackManager;
	/**
	 * Built by the handler once the country list arrives. onItemSelected maps spinner positions to
	 * countries through it.
	 */
	private SpinnerContactAdapter countryAdapter;
	/**
	 * Filled by the handler after two entries are filtered out. prefillFields scans it in order
	 * for a matching dial code.
	 */
	private ArrayList<Country> countries;
	/**
	 * True between onResume and onPause. The handler copies it into showErrors, which guards most
	 * ErrorDialog calls, and passes its negation to Helpers.handleApiError.
	 */
	private boolean resumed;

	/**
	 * Receives results from the background tasks and from the dialogs. It holds the fragment only
	 * through a WeakReference, so a pending message does not keep a destroyed fragment reachable.
	 */
	public AuthResultHandler handler = new AuthResultHandler(this);

	/**
	 * Set by the click handlers, continueFlow and continueFacebookFlow just before a submit. The
	 * handler reads it when the result arrives to choose completion, error text and dialogs, and
	 * trackAuthEvent reads it for the analytics label.
	 */
	LoginMode loginMode = LoginMode.NO_REG_OR_LOGIN;

	/**
	 * Registered for SMS_RECEIVED each time a VerifyNumberDialog is shown, and unregistered in
	 * onDestroy.
	 */
	final BroadcastReceiver smsReceiver = new LoginSmsReceiver(this);

	/**
	 * Central dispatcher for task results. On each message handleMessage refreshes its cached
	 * context, activity, formView and showErrors from the fragment, then branches on the BusEvent
	 * ordinal.
	 */
	public static class AuthResultHandler extends Handler {
		protected Activity activity;
		protected Context context;
		protected WeakReference<LoginRegistrationFragment> fragmentRef;
		protected boolean showErrors;

		protected AuthResultHandler(LoginRegistrationFragment frag) {
			this.fragmentRef = new WeakReference<LoginRegistrationFragment>(
					frag);
		}

		/**
		 * Cached copy of the fragment's form. It is overwritten at the start of every handled
		 * message, so it is never older than the message being processed.
		 */
		protected RegistrationFormView formView;

		@Override
		public void handleMessage(Message msg) {

			// Resolve the weak reference first. A null result means the fragment is gone, and the
			// message is dropped.
			final LoginRegistrationFragment frg = fragmentRef.get();

			// A message is ignored when its what fails Helpers.isValidInt or when it arrives
			// before onCreate has set the activity.
			if (!Helpers.isValidInt(msg.what) || null == frg
					|| frg.activity == null)
				return;

			// These are re-read for each message so that a later message sees the current form and
			// resume state instead of values captured earlier.
			this.context = frg.context;
			this.activity = frg.activity;
			this.formView = frg.formView;
			this.showErrors = frg.resumed;

			// msg.what becomes a BusEvent, and the switch below works on that event's ordinal.
			// Each case label must therefore match the position of a constant in that enum.
			BusEvent event = BusEvent.fromIndex(msg.what);

			switch (event.ordinal()) {
			// How this case ends depends on the mode chosen before the submit. The login modes and
			// NO_REG_OR_LOGIN finish as a login. FB_REGISTRATION reloads account data first, and
			// case 95 completes the registration once the data is valid. REGISTRATION completes
			// the registration straight away.
			case 0: {
				switch (frg.loginMode) {
				case FB_LOGIN:
				case FB_LOGIN_TRY_CLI_ADD:
				case LOGIN:
				case LOGIN_TRY_CLI_ADD:
				case NO_REG_OR_LOGIN:
					completeLogin(frg);
					break;
				case FB_REGISTRATION:
					Helpers.executeParallel(new GetAccountDataTask(this,
							new GetAccountDataBuilder(this.context),
							this.context, false, false, false), new Void[0]);
					break;
				case REGISTRATION:
					completeRegistration(frg);
					break;
				default:
					break;
				}
				break;
			}
			case 1: {
				// country list could not be loaded
				Exception ex = (Exception) msg.obj;

				// The progress dialog is cancelled before any error is reported.
				// setFormLocked(true) is the call every failure case here makes, while the submit
				// paths in onClick call setFormLocked(false) before starting requests.
				if (formView.progressDialog.isShowing()) {
					formView.progressDialog.cancel();
				}

				formView.setFormLocked(true);

				if (ex != null) {

					// Network errors get their own message. Other exceptions go to
					// Helpers.handleApiError first, and the general dialog appears only when that
					// returns false and the fragment is resumed. A null exception also gets the
					// general dialog while resumed.
					if (Helpers.isNetworkError(ex)) {
						if (showErrors) {
							ErrorDialog dialog = new ErrorDialog(activity, R.string.error_no_network);
							dialog.create();
							dialog.show();
						}
					} else if (!Helpers.handleApiError(ex, activity, !frg.resumed,
							true) && showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_general);
						dialog.create();
						dialog.show();
					}

				} else {
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_general);
						dialog.create();
						dialog.show();
					}
				}

				break;
			}
			case 4: {
				// country list loaded
				frg.countries = (ArrayList<Country>) msg.obj;

				// Two entries are filtered out by nativeName before the adapter is built, so
				// spinner positions and prefillFields both refer to the filtered list.
				removeIndia(frg.countries);
				removeColombia(frg.countries);

				frg.countryAdapter = new SpinnerContactAdapter(context,
						frg.countries);
				frg.countryAdapter.notifyDataSetChanged();

				formView.countrySpinner.setAdapter(frg.countryAdapter);
				formView.countrySpinner.setOnItemSelectedListener(frg);
				formView.countrySpinner.setFocusable(true);
				formView.countrySpinner.setFocusableInTouchMode(true);

				Spinner spinner = formView.countrySpinner;
				formView.getFocusListener();
				spinner.setOnFocusChangeListener(formView);

				// Prefilling must wait until the list and adapter exist, because it picks a
				// spinner position from this.countries and may set userData from it.
				frg.prefillFields();

				break;
			}
			// With an active form, a complete session submits at once. A number that already has
			// three or more stored codes in the validation map gets no new SMS: the code card
			// opens when nothing is validated yet, and the form submits when the validated number
			// equals this one. When a different number is validated, nothing happens. Any other
			// number gets a new SMS dialog. An inactive form completes a login.
			case 5: {
				if (formView.active) {
					if (RegistrationValidator.isSessionComplete()) {
						frg.trySubmit();
					} else if (AppPreferences.getValidationNumberMap()
							.containsKey(formView.getPhoneForServer())
							&& AppPreferences.getValidationNumberMap()
							.get(formView.getPhoneForServer()).size() >= 3) {
						if (Helpers.isBlank(AppPreferences.getValidatedCliWithoutCountryCode())) {
							formView.animateCodeCard(true, null);
						} else if (Helpers.equalsIgnoreCaseTrimmed(AppPreferences.getValidatedCliWithoutCountryCode(),
								formView.getPhoneForServer())) {
							frg.trySubmit();
						}
					} else {
						// Send SMS and show dialog
						VerifyNumberDialog vnd = new VerifyNumberDialog(
								activity, this, formView.getPhoneForServer());
						vnd.create();
						vnd.show();
						// Registers smsReceiver for SMS_RECEIVED broadcasts after the dialog is
						// shown. Any exception from registerReceiver is ignored and the flow goes
						// on.
						try {
							IntentFilter f = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
							activity.registerReceiver(frg.smsReceiver, f);
						} catch (Exception err) {

						}
					}
				} else {
					completeLogin(frg);
				}
				break;
			}
			case 6: {
				// adding the phone number failed
				if (formView.progressDialog.isShowing()) {
					// The dialog is cancelled and the form released before the failure is
					// classified, so every branch below leaves the form usable.
					formView.progressDialog.cancel();
				}
				formView.setFormLocked(true);
				Exception exception = (Exception) msg.obj;
				// There are three outcomes. A network error gets the network dialog. A non-API
				// exception gets the general dialog and a CLI_ADD_NOK event without a code. An
				// ApiException with a valid code opens a SupportDialog carrying that code and is
				// tracked with it.
				if (Helpers.isNetworkError(exception)) {
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_no_network);
						dialog.create();
						dialog.show();
					}
				} else if (!Helpers.isApiException(exception)) {
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_general);
						dialog.create();
						dialog.show();
					}
					frg.trackRegistrationEvent("Error (CLI_ADD_NOK)",
							"no error code");
				} else if (Helpers.isApiException(exception)) {

					ApiException e = (ApiException) exception;

					if (Helpers.isValidInt(e.getCode().intValue())) {
						frg.trackRegistrationEvent("Error (CLI_ADD_NOK)", "" + e.getCode());
						SupportDialog sa = new SupportDialog(activity,
								this.activity.getResources().getString(
										R.string.errors_UNEXPECTED), null, String.valueOf(e.getCode()),
										"CLI_ADD_NOK", FeedbackReason.REGISTRATION.toString());
						sa.create();
						sa.show();
					}
				}

				break;
			}
			// A successful login is not finished here. Account data is fetched first, and case 95
			// then chooses between submitting, SMS verification, offering to add the number and
			// completing the login.
			case 9: {
				Bundle bundle = new Bundle();
				bundle.putString("method", "Login with success");
				Helpers.logEvent("login", bundle);
				Helpers.executeParallel(new GetAccountDataTask(this,
						new GetAccountDataBuilder(this.context), this.context,
						false, false, false), new Void[0]);
				break;
			}
			// The login attempt is logged before the exception is classified, so the failure event
			// is sent even when no dialog is shown.
			case 10: {
				Bundle bundle = new Bundle();
				bundle.putString("method", "Login failed");
				Helpers.logEvent("login", bundle);

				Exception exception = (Exception) msg.obj;

				if (formView.progressDialog.isShowing()) {
					formView.progressDialog.cancel();
				}

				formView.setFormLocked(true);

				if (Helpers.isNetworkError(exception)) {
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_no_network);
						dialog.create();
						dialog.show();
					}
				} else if (!Helpers.isApiException(exception)) {
					// Unknown error
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_general);
						dialog.create();
						dialog.show();
					}
					frg.trackRegistrationEvent("Error (LOGIN_NOK)",
							"no error code");
				} else {
					// In the two Facebook login modes, a 403 status ends the case with a
					// mode-specific dialog and skips the field errors. Every other API error, in
					// any mode, falls through to mark the email and password inputs.
					if (frg.loginMode == LoginMode.FB_LOGIN
							|| frg.loginMode == LoginMode.FB_LOGIN_TRY_CLI_ADD) {
						ApiException e = (ApiException) exception;
						if (e.getCode() != null && e.getCode().intValue() == 403) {
							frg.trackRegistrationEvent("Error (FB_LOGIN_NOK)", "403");

							switch (frg.loginMode) {
							case FB_LOGIN:
								MemberAreaDialog mad = new MemberAreaDialog(
										frg.activity, this);
								mad.create();
								mad.show();
								return;
							case FB_LOGIN_TRY_CLI_ADD:
								SupportDialog sa = new SupportDialog(frg.activity, frg.activity
										.getResources().getString(R.string.errors_NO_MOBILE_NUMBER_ASSOCIATED), null,
										"403", "Facebook login - email address already registered to another account.",
										FeedbackReason.REGISTRATION.toString());
								sa.create();
								sa.show();
								return;
							default:
								return;
							}
						}
					}

					// The message depends on the typed text. A well-formed email address gets
					// RULE001 on both fields; anything else gets NOT_AN_EMAIL on both.
					if (AccountEmails.isValidEmail(formView.getEmail())) {
						formView.showFieldError(formView.emailInput, this.activity
								.getResources().getString(R.string.errors_RULE001),
								true);
						formView.showFieldError(formView.passwordInput, this.activity
								.getResources().getString(R.string.errors_RULE001), true);
					} else {
						formView.showFieldError(formView.emailInput, this.activity
								.getResources().getString(R.string.errors_NOT_AN_EMAIL),
								true);
						formView.showFieldError(formView.passwordInput, this.activity
								.getResources().getString(R.string.errors_NOT_AN_EMAIL), true);
					}
				}
				break;
			}
			// trySubmit starts the SIP credentials request only for an active form. When it
			// returns false, account data is fetched instead, and case 95 completes the
			// registration.
			case 13: {
				Bundle bundle = new Bundle();
				bundle.putString("method", "Registered with success");
				Helpers.logEvent("sign_up", bundle);
				if (!frg.trySubmit()) {
					GetAccountDataTask task = new GetAccountDataTask(this,
							new GetAccountDataBuilder(this.context),
							this.context, false, false, false);
					Helpers.executeParallel(task, new Void[0]);
				}
				break;
			}
			case 14: {
				Bundle bundle = new Bundle();
				bundle.putString("method", "Register failed");
				Helpers.logEvent("sign_up", bundle);
				Exception exception = (Exception) msg.obj;

				if (formView.progressDialog.isShowing()) {
					formView.progressDialog.cancel();
				}

				formView.setFormLocked(true);

				// Network failures stop here, before any API error codes are examined.
				if (Helpers.isNetworkError(exception)) {
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_no_network);
						dialog.create();
						dialog.show();
					}
					break;
				}

				// The checks below run in a fixed order: a 409 on the facebook field, the
				// blocked-account code, then the used-email and used-phone codes. An ApiException
				// with an empty error list, or any non-API exception, skips them and ends with the
				// general dialog and a no-code event.
				if (Helpers.isApiException(exception)) {
					ApiException ex_reg = (ApiException) exception;
					if (!Helpers.isEmptyList(ex_reg.getErrors())) {
						// Only the first error entry is tested. Its message must equal Already
						// registered and its field must equal facebook, both trimmed and ignoring
						// case.
						if (ex_reg.getCode() != null
								&& ex_reg.getCode().intValue() == 409
								&& Helpers.equalsIgnoreCaseTrimmed(ex_reg.getErrors()
										.get(0).getMessage(),
										"Already registered")
								&& Helpers.equalsIgnoreCaseTrimmed(ex_reg.getErrors()
										.get(0).getField(), "facebook")) {
							SupportDialog sa = new SupportDialog(activity,
									this.activity.getResources().getString(
											R.string.errors_UNEXPECTED), null,
									"409", "REGISTRATION_NOK",
									FeedbackReason.REGISTRATION.toString());
							sa.create();
							sa.show();

							frg.trackRegistrationEvent(
									"Error (REGISTER_NOK)", "409");
							break;
						}
						// Codes are gathered from every error entry, so the contains checks below
						// see all of them, not only the first.
						ArrayList<String> codes = new ArrayList<String>();
						for (APIErrorEntry o : ex_reg.getErrors())
							codes.add(o.getCode());
						if (codes.contains(BuildCodes.accountBlockedCode)) {
							activity.setResult(FinishReason.FINISH_APP.ordinal());
							if (showErrors) {
								ErrorDialog dialog = new ErrorDialog(activity,
										R.string.account_unpaid_or_blocked, true);
								dialog.create();
								dialog.show();
							}
							break;
						}
						// These assignments follow the same pairing as case 15. There, the check
						// that clears emailInput and stores lastPhone updates phoneState, and the
						// check for phoneInput and lastEmail updates emailState. Keep both places
						// in step when editing either.
						if (codes.contains(BuildCodes.emailUsedCode)) {
							formView.showFieldError(formView.emailInput,
									activity.getString(R.string.errors_TOOL001),
									true);
							RegistrationValidator.phoneState = ValidationState.VALIDATED_VALID_USED;
						}
						if (codes.contains(BuildCodes.phoneUsedCode)) {
							formView.showFieldError(formView.phoneInput,
									activity.getString(R.string.errors_TOOL003),
									true);
							RegistrationValidator.emailState = ValidationState.VALIDATED_VALID_USED;
						}
						// A generic REGISTER_NOK event is sent only when none of the silent,
						// email-used or phone-used codes appear, and its label is the first code.
						// Example: codes [A, B] with neither used code nor the silent code are
						// tracked with label A.
						if (!codes.contains(BuildCodes.silentCode)
								&& !codes.contains(BuildCodes.emailUsedCode)
								&& !codes.contains(BuildCodes.phoneUsedCode)) {
							frg.trackRegistrationEvent("Error (REGISTER_NOK)",
									codes.get(0));
						}
						break;
					}
				}

				if (showErrors) {
					ErrorDialog dialog = new ErrorDialog(activity, R.string.error_general);
					dialog.create();
					dialog.show();
				}
				frg.trackRegistrationEvent("Error (REGISTER_NOK)",
						"no error code");

				break;
			}
			case 15: {
				// results of the account availability checks
				for (AccountAvailabilityRequest request : (ArrayList<AccountAvailabilityRequest>) msg.obj) {
					// Each request in the list is handled in turn. Only a request with no callback
					// and a non-null availability reaches the result branches. Every other request
					// drops to the handling after this block, which marks the checked value
					// VALIDATED_WRONG, shows an invalid-value error and calls setFormLocked(true).
					LoginType type = request.checkField;
					String value = request.checkValue;
					if (request.callback == null) {
						AccountAvailable result = request.availability;
						if (result != null) {
							boolean available = result.isAvailable();
							int typeOrdinal = type.ordinal();
							// Ordinal-0 result: clears the emailInput error, stores the value as
							// lastPhone and sets phoneState from the availability. Only in the
							// four Facebook modes does it go on to start the Facebook login with
							// public_profile.
							if (typeOrdinal == 0) {
								formView.verifyProgress.setVisibility(View.GONE);
								formView.showFieldError(formView.emailInput, null, true);
								RegistrationValidator.lastPhone = value;
								if (available) {
									RegistrationValidator.phoneState = ValidationState.VALIDATED_VALID_NOT_USED;
								} else {
									RegistrationValidator.phoneState = ValidationState.VALIDATED_VALID_USED;
								}
								if (frg.loginMode != LoginMode.FB_LOGIN
										&& frg.loginMode != LoginMode.FB_LOGIN_TRY_CLI_ADD
										&& frg.loginMode != LoginMode.FB_REGISTRATION
										&& frg.loginMode != LoginMode.FB) {
									continue;
								}
								LoginManager.getInstance().logInWithReadPermissions(frg,
										Arrays.asList("public_profile"));
								continue;
							} else if (typeOrdinal == 2) {
								formView.sendProgress.setVisibility(View.GONE);
								formView.showFieldError(formView.phoneInput, null, true);
								RegistrationValidator.lastEmail = value;
								if (available) {
									RegistrationValidator.emailState = ValidationState.VALIDATED_VALID_NOT_USED;
									frg.phoneHelper.setHelpOnlineVisible(false);
									formView.emailInput.setHelperText(activity.getString(R.string.reg_email_hint));
								} else {
									RegistrationValidator.emailState = ValidationState.VALIDATED_VALID_USED;
									frg.phoneHelper.setHelpOnlineVisible(true);
									formView.emailInput.setHelperText(activity.getString(R.string.login_email_hint));
								}
								if (formView.progressDialog.isShowing()) {
									formView.progressDialog.cancel();
								}
								// A used number reveals the header card. With a complete session
								// and a stored prefix and CLI that both equal the current ones,
								// the stored credentials stay. With a complete session for a
								// different number, the PASSWORD, EMAIL, CLI and CLI_PREFIX
								// preference keys are removed first.
								if (formView.active) {
									if (RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_USED) {
										formView.headerCard.setVisibility(View.VISIBLE);
										if (RegistrationValidator.isSessionComplete()) {
											if (Helpers.equalsIgnoreCaseTrimmed(formView.getStoredPhone(),
													AppPreferences.getCliPrefix())
													&& Helpers.equalsIgnoreCaseTrimmed(formView.getFormattedPhone(),
													AppPreferences.getCli())) {
												formView.animateRegisterButton(false, true);
												continue;
											}
											SharedPreferences.Editor editor = PreferenceManager
													.getDefaultSharedPreferences(context).edit();
											editor.remove("PASSWORD");
											editor.remove("EMAIL");
											editor.remove("CLI");
											editor.remove("CLI_PREFIX");
											editor.apply();
											formView.animateRegisterButton(false, false);
											continue;
										}
										formView.animateRegisterButton(false, false);
										continue;
									}
									// A number that matches the session hides the header and goes
									// straight to the verify card.
									if (RegistrationValidator.isUserMatchingSession(formView.getFormattedPhone())) {
										formView.headerCard.setVisibility(View.GONE);
										formView.animateVerifyCard(true, null);
										continue;
									}
									// While the register button is enabled, a stored pre-validated
									// number and dial code lead to the registration card (header
									// hidden) or the code card. Without them, the header card
									// slides in and the phone input gets focus.
									if (formView.registerButton.isEnabled()) {
										if (Helpers.isNotBlank(AppPreferences.getPreValidatedCliWithoutCountryCode())
												&& Helpers.isNotBlank(AppPreferences.getPreValidatedCountryCode())) {
											if (formView.headerCard.getVisibility() != View.VISIBLE) {
												formView.animateRegistrationCard(true);
												continue;
											}
											formView.animateCodeCard(true, null);
											continue;
										}
										Animation animation = AnimationUtils.loadAnimation(
												activity.getApplicationContext(), R.anim.slide_in_top);
										formView.phoneInput.requestFocus();
										formView.headerCard.setVisibility(View.VISIBLE);
										formView.headerCard.startAnimation(animation);
										continue;
									}
									// Three or more stored codes for this number mean no new SMS
									// is sent. The registration card opens if the header is
									// hidden; otherwise the code card opens.
									if (AppPreferences.getValidationNumberMap()
											.containsKey(formView.getPhoneForServer())
											&& AppPreferences.getValidationNumberMap()
											.get(formView.getPhoneForServer()).size() >= 3) {
										if (formView.headerCard.getVisibility() != View.VISIBLE) {
											formView.animateRegistrationCard(true);
											continue;
										}
										formView.animateCodeCard(true, null);
										continue;
									}
									// numbers with the dial code 57 get no verification SMS
									if (formView.getStoredPhone().equalsIgnoreCase("57")) {
										if (RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_NOT_USED) {
											ErrorDialog dialog = new ErrorDialog(activity,
													R.string.error_country_not_supported);
											dialog.create();
											dialog.show();
											formView.registerButton.setEnabled(true);
										}
									} else {
										VerifyNumberDialog vnd = new VerifyNumberDialog(activity,
												this, formView.getPhoneForServer());
										vnd.create();
										vnd.show();
										formView.registerButton.setEnabled(true);
									}
									// The receiver is registered in both branches above, including
									// the one that shows no SMS dialog.
									try {
										IntentFilter f = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
										activity.registerReceiver(frg.smsReceiver, f);
									} catch (Exception err) {

									}
									continue;
								}
								formView.animateRegisterButton(false, false);
								continue;
							} else if (typeOrdinal == 3) {
								formView.verifyProgress.setVisibility(View.GONE);
								formView.showFieldError(formView.emailInput, null, true);
								RegistrationValidator.lastUsername = value;
								if (available) {
									RegistrationValidator.usernameState = ValidationState.VALIDATED_VALID_NOT_USED;
								} else {
									RegistrationValidator.usernameState = ValidationState.VALIDATED_VALID_USED;
								}
								continue;
							} else {
								continue;
							}
						}
					}
					// Failure handling per check type. Ordinal 0 marks the email input invalid and
					// phoneState VALIDATED_WRONG. Ordinal 2 marks the phone input invalid, sets
					// emailState VALIDATED_WRONG and re-enables the register button. Ordinal 3
					// picks the email or username message depending on whether the text is a valid
					// address.
					int typeOrdinal = type.ordinal();
					if (typeOrdinal == 0) {
						formView.verifyProgress.setVisibility(View.GONE);
						formView.showFieldError(formView.emailInput,
								activity.getString(R.string.errors_INVALID_EMAIL), true);
						RegistrationValidator.lastPhone = value;
						RegistrationValidator.phoneState = ValidationState.VALIDATED_WRONG;
					} else if (typeOrdinal == 2) {
						formView.sendProgress.setVisibility(View.GONE);
						formView.showFieldError(formView.phoneInput,
								activity.getString(R.string.errors_INVALID_PHONE), true);
						RegistrationValidator.lastEmail = value;
						RegistrationValidator.emailState = ValidationState.VALIDATED_WRONG;
						if (formView.progressDialog.isShowing()) {
							formView.progressDialog.cancel();
						}
						formView.registerButton.setEnabled(true);
					} else if (typeOrdinal == 3) {
						formView.verifyProgress.setVisibility(View.GONE);
						if (AccountEmails.isValidEmail(formView.getEmail())) {
							formView.showFieldError(formView.emailInput,
									activity.getString(R.string.errors_INVALID_EMAIL), true);
						} else {
							formView.showFieldError(formView.emailInput,
									activity.getString(R.string.errors_INVALID_USERNAME), true);
						}
						RegistrationValidator.lastUsername = value;
						RegistrationValidator.usernameState = ValidationState.VALIDATED_WRONG;
					}
					// Every request that reaches this point calls setFormLocked(true), the same
					// call the failure cases make.
					formView.setFormLocked(true);
				}
				// After all requests: LOGIN, LOGIN_TRY_CLI_ADD, REGISTRATION and WITHOUT_FB resume
				// continueFlow. The four Facebook modes call continueFacebookFlow unless a login
				// is pending. NO_REG_OR_LOGIN, the mode set by the register button, belongs to
				// neither group and stops here.
				if (frg.loginMode != LoginMode.LOGIN
						&& frg.loginMode != LoginMode.LOGIN_TRY_CLI_ADD
						&& frg.loginMode != LoginMode.REGISTRATION
						&& frg.loginMode != LoginMode.WITHOUT_FB) {
					if (!frg.loginPending
							&& (frg.loginMode == LoginMode.FB_LOGIN
									|| frg.loginMode == LoginMode.FB_LOGIN_TRY_CLI_ADD
									|| frg.loginMode == LoginMode.FB_REGISTRATION
									|| frg.loginMode == LoginMode.FB)) {
						continueFacebookFlow(frg);
					}
					break;
				}
				frg.continueFlow();
				break;
			}
			// Same error ladder as case 1, except that setFormLocked(true) runs after the dialogs
			// instead of before them.
			case 16: {
				Exception exception = (Exception) msg.obj;
				if (formView.progressDialog.isShowing()) {
					formView.progressDialog.cancel();
				}
				if (Helpers.isNetworkError(exception)) {
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_no_network);
						dialog.create();
						dialog.show();
					}
				} else if (!Helpers.handleApiError(exception, activity,
						!frg.resumed, true) && showErrors) {
					ErrorDialog dialog = new ErrorDialog(activity, R.string.error_general);
					dialog.create();
					dialog.show();
				}
				formView.setFormLocked(true);
				break;
			}
			// Ends the screen with the ordinal of FINISH_INTRO as the activity result.
			case 17:
				activity.setResult(FinishReason.FINISH_INTRO.ordinal());
				activity.finish();
				break;
			// Saves the current formatted number and dial code as pre-validated. prefillFields and
			// the phone-result branch of case 15 test these later. A complete session then hides
			// the verify card; otherwise the register button animation runs.
			case 76:
				if (formView.progressDialog.isShowing()) {
					formView.progressDialog.cancel();
				}

				AppPreferences.setPreValidatedCliWithoutCountryCode(
						activity.getApplicationContext(),
						formView.getFormattedPhone());
				AppPreferences.setPreValidatedCountryCode(
						activity.getApplicationContext(),
						formView.getStoredPhone());

				if (RegistrationValidator.isSessionComplete()) {
					formView.hideVerifyCard();
					break;
				}
				formView.animateRegisterButton(false, true);
				break;
			// Re-enables the register button so the user can try again, then shows the phone limit
			// message while resumed.
			case 77:
				formView.registerButton.setEnabled(true);
				if (formView.progressDialog.isShowing()) {
					formView.progressDialog.cancel();
				}

				if (showErrors) {
					ErrorDialog dialog = new ErrorDialog(activity, R.string.error_phone_limit);
					dialog.create();
					dialog.show();
				}
				break;
			// Shows the progress dialog only if it is not already visible, so repeated messages do
			// not stack dialogs.
			case 78:
				if (!formView.progressDialog.isShowing()) {
					formView.progressDialog.show();
				}
				break;
			// When emailState is VALIDATED_VALID_USED, the register button animates back with both
			// flags true. Otherwise the button is simply re-enabled.
			case 79:
				if (formView.progressDialog.isShowing()) {
					formView.progressDialog.cancel();
				}
				if (RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_USED) {
					formView.animateRegisterButton(true, true);
					break;
				}
				formView.registerButton.setEnabled(true);
				break;
			case 94: {
				// account data could not be loaded
				if (formView.progressDialog.isShowing()) {
					formView.progressDialog.cancel();
				}

				formView.setFormLocked(true);

				Exception exception = (Exception) msg.obj;
				if (Helpers.isNetworkError(exception)) {
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_no_network);
						dialog.create();
						dialog.show();
					}
				} else if (!Helpers.isApiException(exception)) {
					// Unknown error
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_general);
						dialog.create();
						dialog.show();
					}
					frg.trackRegistrationEvent("Error (GET_ACCOUNT_DATA_NOK)",
							"no error code");
				}

				// An ApiException whose code equals RequestConstants.defaultRequestCode saves the
				// typed email, opens AccountLocked and finishes this screen. Any other API code
				// passing isValidInt is tracked and shown in a SupportDialog. Non-API errors were
				// already reported above.
				if (Helpers.isApiException(exception)
						&& Helpers.intsEqualSafe(((ApiException) exception).getCode().intValue(),
								RequestConstants.defaultRequestCode)) {
					AppPreferences.setEmail(frg.activity, formView.getEmail());
					frg.activity.startActivity(new Intent(
							frg.activity.getApplicationContext(),
							AccountLocked.class));
					frg.activity.finish();
				} else if (Helpers.isApiException(exception)) {
					ApiException e = (ApiException) exception;
					if (Helpers.isValidInt(e.getCode().intValue())) {
						frg.trackRegistrationEvent("Error (GET_ACCOUNT_DATA_NOK)",
								"" + e.getCode());
						SupportDialog sa = new SupportDialog(activity,
								this.activity.getResources().getString(
										R.string.errors_UNEXPECTED), null, String.valueOf(e.getCode()),
								"GET_ACCOUNT_DATA_NOK", FeedbackReason.REGISTRATION.toString());
						sa.create();
						sa.show();
					}
				}

				break;
			}
			case 95: {
				GetAccountData account = (GetAccountData) msg.obj;
				// The account must carry cca2, email, username and password; otherwise the general
				// dialog is shown while resumed. When it is valid, those values are stored first,
				// and the registration modes complete directly.
				if (account == null || Helpers.isBlank(account.getCca2())
						|| Helpers.isBlank(account.getEmail())
						|| Helpers.isBlank(account.getUsername())
						|| Helpers.isBlank(account.getPassword())) {
					if (showErrors) {
						ErrorDialog dialog = new ErrorDialog(activity, R.string.error_general);
						dialog.create();
						dialog.show();
					}
				} else {
					AppPreferences.setEmail(this.context, account.getEmail());
					AppPreferences.setUser(this.context,
							account.getUsername());
					AppPreferences.setPassword(this.context,
							account.getPassword());

					if (frg.loginMode == LoginMode.FB_REGISTRATION || frg.loginMode == LoginMode.REGISTRATION) {
						completeRegistration(frg);
						return;
					}

					// Country guard: the account's cca2 must equal the selected country's
					// iso3Code, ignoring case and trimming. For example AB against ab passes. On a
					// mismatch the error shows only while the progress dialog is showing, and the
					// case stops either way.
					if (!Helpers.equalsIgnoreCaseTrimmed(account.getCca2()
							.toLowerCase(), RegistrationValidator.userData.iso3Code.toLowerCase())) {
						if (formView.progressDialog != null
								&& formView.progressDialog.isShowing()) {
							formView.progressDialog.cancel();
							if (showErrors) {
								ErrorDialog dialog = new ErrorDialog(activity,
										R.string.error_account_already_country);
								dialog.create();
								dialog.show();
							}
						}
						return;
					}

					// Looks for the typed number among the account's numbers after
					// formatHomeNumber, comparing with getPhoneForServer. On the first match: an
					// active form with a call count above zero submits; any other active form goes
					// to the checks below; an inactive form completes the login. The case returns
					// after the first match.
					if (Helpers.isNonEmptyList(account.getPhoneNumbers())) {
						String num = formView
								.getPhoneForServer();

						for (PhoneNumberEntry e : account.getPhoneNumbers()) {
							if (e != null
									&& Helpers.isNotBlank(e.getNumber())
									&& Helpers.equalsIgnoreCaseTrimmed(
											PhoneNumberUtils2.formatHomeNumber(e
													.getNumber()), num)) {

								if (formView.active
										&& account.getCallCount() > 0) {
									frg.trySubmit();
								} else if (formView.active) {
									// An SMS is sent only when no number is validated yet and this
									// number has fewer than three stored codes. With nothing
									// validated but three or more codes, the verify card is just
									// hidden. A validated number equal to this one submits, and a
									// different validated number leaves things as they are.
									if (Helpers.isBlank(AppPreferences.getValidatedCliWithoutCountryCode())
											&& (!AppPreferences
													.getValidationNumberMap()
													.containsKey(
															formView.getPhoneForServer()) || AppPreferences
													.getValidationNumberMap()
													.get(formView.getPhoneForServer())
													.size() < 3)) {
										formView.hideVerifyCard();
										// Send SMS and show dialog
										VerifyNumberDialog vnd = new VerifyNumberDialog(
												activity, this, formView.getPhoneForServer());
										vnd.create();
										vnd.show();
										try {
											IntentFilter f = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
											activity.registerReceiver(
													frg.smsReceiver, f);
										} catch (Exception err) {

										}
									} else if (Helpers.isBlank(AppPreferences.getValidatedCliWithoutCountryCode())) {
										formView.hideVerifyCard();
									} else if (Helpers.equalsIgnoreCaseTrimmed(
											AppPreferences.getValidatedCliWithoutCountryCode(),
											formView.getPhoneForServer())) {
										frg.trySubmit();
									}
								} else {
									completeLogin(frg);
								}

								return;

							}
						}
					}

					// No matching number on the account: the progress dialog closes, and while
					// resumed AddPhoneNumberDialog offers to add the encrypted number.
					if (formView.progressDialog != null
							&& formView.progressDialog.isShowing()) {
						formView.progressDialog.cancel();
					}

					if (showErrors) {
						AddPhoneNumberDialog dialog = new AddPhoneNumberDialog(activity,
								formView.getEncryptedPhone(), this);
						dialog.create();
						dialog.show();
					}

				}
				break;
			}
			// Opens the FAQ address from AppUrls through a VIEW intent started by the fragment.
			case 120: {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(AppUrls.getFaqUrl()));
				frg.startActivity(intent);
				break;
			}
			// Restarts the location country lookup with this handler, then refreshes the texts of
			// the help and form views.
			case 126:
				Helpers.executeParallel(new LocationCountryTask(activity, this), new Void[0]);
				frg.phoneHelper.bindTexts();
				frg.formView.refreshTexts();
				break;
			case 134: {
				frg.loginPending = false;

				// msg.obj must be a String. It is put into the email input and checked again with
				// a single email request through AccountAvailableTask, like the onClick paths.
				String cli = (String) msg.obj;
				frg.formView.emailInput.setText(cli);
				ArrayList<AccountAvailabilityRequest> requests = new ArrayList<AccountAvailabilityRequest>();
				requests.add(RegistrationValidator.createEmailRequest(cli));
				Helpers.executeParallel(new AccountAvailableTask(context, this, requests), new Void[0]);
				break;
			}
			// Clears the pending flag before resuming, because continueFacebookFlow is not gated
			// by loginPending but case 15 is.
			case 135:
				frg.loginPending = false;
				continueFacebookFlow(frg);
				break;
			// Adds the encrypted number with validated set to true through AddCliTask. The
			// progress dialog is shown afterwards, only when it exists and is not already visible.
			case 160: {
				AddPhoneNumberRequest request = new AddPhoneNumberRequest(context);
				request.number = formView.getEncryptedPhone();
				request.validated = true;
				Helpers.executeParallel(new AddCliTask(context, this, request), new Void[0]);
				Dialog dialog = formView.progressDialog;
				if (dialog != null && !dialog.isShowing()) {
					formView.progressDialog.show();
				}
				break;
			}
			// Simulates a tap on the form's back icon.
			case 161:
				formView.backIcon.performClick();
				break;
			default:
				break;
			}

		}

		/**
		 * Submits a Facebook login or registration, but only once isRegisterDisabled returns true.
		 * gotoSubmit needs emailState to be VALIDATED_VALID_USED or VALIDATED_VALID_NOT_USED,
		 * phoneState to be validated as well when it is NOT_USED, and lastPassword and lastCode to
		 * be non-blank. Those two carry the Facebook token and user id into the submit methods.
		 * Ordinal 2 logs in as FB_LOGIN. Ordinal 3 registers when phoneState is not
		 * VALIDATED_VALID_USED and otherwise logs in as FB_LOGIN_TRY_CLI_ADD.
		 */
		private static void continueFacebookFlow(
				final LoginRegistrationFragment frg) {
			if (!frg.formView.isRegisterDisabled())
				return;

			boolean gotoSubmit = false;
			if ((RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_USED || RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_NOT_USED)
					&& !(RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_NOT_USED && (RegistrationValidator.phoneState != ValidationState.VALIDATED_VALID_USED && RegistrationValidator.phoneState != ValidationState.VALIDATED_VALID_NOT_USED))
					&& !Helpers.isBlank(RegistrationValidator.lastPassword)
					&& !Helpers.isBlank(RegistrationValidator.lastCode)) {
				gotoSubmit = true;
			}

			if (gotoSubmit) {
				boolean found = RegistrationValidator.phoneState == ValidationState.VALIDATED_VALID_USED;
				switch (RegistrationValidator.emailState.ordinal()) {
				case 2:
					frg.loginMode = LoginMode.FB_LOGIN;
					frg.submitLogin(true);
					break;
				case 3:
					if (found == false) {
						frg.loginMode = LoginMode.FB_REGISTRATION;
						frg.submitRegistration(true);
					} else {
						frg.loginMode = LoginMode.FB_LOGIN_TRY_CLI_ADD;
						frg.submitLogin(true);
					}
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Finishes a new sign-up. It marks the customer as new and registered, sets the first-call
		 * flag with a synchronous commit, and sends the OVER_NEW_ACCOUNT event and a Register
		 * report. It passes a customer id of zero or more to AppsFlyer and tracks a registration
		 * event there. Finally it starts SetDialCodesTask for the selected country's isoCode and
		 * ChangeLanguageTask with the device language. RegistrationValidator.userData must be set,
		 * because isoCode is read from it.
		 */
		private static void completeRegistration(
				final LoginRegistrationFragment frg) {
			AppPreferences.setNewCustomer(frg.context, true);
			frg.preferences.edit().putBoolean(PreferenceKeys.isFirstCallKey, true)
					.commit();
			AppPreferences.setRegistered(frg.context, true);

			frg.trackAuthEvent("OVER_NEW_ACCOUNT");
			AppUtils.sendErrorReport(UserAction.Register);

			// Facebook registration event
			AppEventsLogger.newLogger(frg.activity, SocialIds.appId);
			new Bundle().putString("fb_registration_method", "Registration");

			// Track AppsFlyer
			int customerId = AppPreferences.getCustomerId();
			if (customerId > -1) AppsFlyerLibCore.instance.setCustomerUserId(String.valueOf(customerId));
			AppsFlyerLibCore.instance.trackEvent(frg.context, "registration", new HashMap<String, Object>());

			AsyncTask<Void, Void, Boolean> task = new SetDialCodesTask(frg.context, frg.handler,
					RegistrationValidator.userData.isoCode);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			AsyncTask<Void, Void, Boolean> languageChange = new ChangeLanguageTask(frg.context, null,
					new ChangeLanguageBuilder(frg.context, Locale.getDefault()
							.getLanguage()));
			languageChange.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

		}

		/**
		 * Login counterpart of completeRegistration with the same order of steps. The differences:
		 * the customer is marked not new, the first-call flag is left alone, and the events are
		 * OVER_LOGIN, Login and login. userData must also be set here.
		 */
		private static void completeLogin(
				final LoginRegistrationFragment frg) {
			AppPreferences.setNewCustomer(frg.context, false);
			AppPreferences.setRegistered(frg.context, true);

			frg.trackAuthEvent("OVER_LOGIN");
			AppUtils.sendErrorReport(UserAction.Login);

			// Facebook login event
			AppEventsLogger.newLogger(frg.activity, SocialIds.appId);
			new Bundle().putString("fb_registration_method", "Login");

			// Track AppsFlyer
			int customerId = AppPreferences.getCustomerId();
			if (customerId > -1) AppsFlyerLibCore.instance.setCustomerUserId(String.valueOf(customerId));
			AppsFlyerLibCore.instance.trackEvent(frg.context, "login", new HashMap<String, Object>());

			AsyncTask<Void, Void, Boolean> task = new SetDialCodesTask(frg.context, frg.handler,
					RegistrationValidator.userData.isoCode);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			AsyncTask<Void, Void, Boolean> languageChange = new ChangeLanguageTask(frg.context, null,
					new ChangeLanguageBuilder(frg.context, Locale.getDefault()
							.getLanguage()));
			languageChange.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

		}

		/**
		 * Removes, in place, an entry whose nativeName equals Colombia ignoring case. A null or
		 * empty list is left untouched, and each entry's nativeName must be non-null.
		 */
		private void removeColombia(ArrayList<Country> countries) {
			if (Helpers.isNonEmptyList(countries)) {
				for (int i = 0; i < countries.size(); i++) {
					if (countries.get(i).nativeName.equalsIgnoreCase("Colombia")) {
						countries.remove(i);
					}
				}
			}
		}
		
		/**
		 * Removes, in place, an entry whose nativeName equals India ignoring case, under the same
		 * rules as removeColombia.
		 */
		private void removeIndia(ArrayList<Country> countries) {
			if (Helpers.isNonEmptyList(countries)) {
				for (int i = 0; i < countries.size(); i++) {
					if (countries.get(i).nativeName.equalsIgnoreCase("India")) {
						countries.remove(i);
					}
				}
			}
		}
	}

	/**
	 * The four FB-prefixed constants mark the Facebook paths and switch the analytics label in
	 * trackAuthEvent. This file compares against named constants only, so their order does not
	 * affect it.
	 */
	private enum LoginMode {
		FB, FB_LOGIN, FB_REGISTRATION, FB_LOGIN_TRY_CLI_ADD, WITHOUT_FB, LOGIN, REGISTRATION, LOGIN_TRY_CLI_ADD, NO_REG_OR_LOGIN,
	}

	/**
	 * Builds the help and form views once; the formView null check keeps existing ones when the
	 * view is recreated. It also fetches the TelephonyManager that prefillFields reads and starts
	 * the location country lookup on the thread pool, which reports to the handler.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (formView == null) {
			phoneHelper = new SupportHelpView(activity, this);
			formView = new RegistrationFormView(activity, this, handler,
					phoneHelper);

			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			AsyncTask<Void, String, Boolean> locationCountry = new LocationCountryTask(
					activity, handler);

			locationCountry.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	/**
	 * Forwards every activity result to the Facebook callback manager. This relies on onCreate
	 * having created callbackManager.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Routes taps on the continue, Facebook, register, submit-code and back-arrow views. Every
	 * other id returns without effect.
	 */
	@Override
	public void onClick(View v) {

		ArrayList<AccountAvailabilityRequest> requests = null;

		switch (v.getId()) {
		// Email and password continue button. It is blocked while the register step is still
		// enabled or when there is no network. It sets WITHOUT_FB and then branches on the
		// emailState ordinal.
		case R.id.button_continue:
			if (this.formView.isRegisterDisabled() || !BravirioUtils.ensureNetwork(activity, R.string.error_no_connection))
				return;

			loginMode = LoginMode.WITHOUT_FB;

			switch (RegistrationValidator.emailState.ordinal()) {
			// Ordinal 2 applies strict email and password checks. A username not yet validated
			// gets an availability request, and the handler calls continueFlow from its result for
			// WITHOUT_FB; otherwise continueFlow runs directly.
			case 2:
				if (!formView.validateEmailStrict()
						|| !formView.validatePassword()) {
					// validatePassword runs again so its error shows even when the email check
					// failed first and short-circuited it.
					formView.validatePassword();
					return;
				}

				formView.setFormLocked(false);
				formView.showFieldError(formView.passwordInput, null, true);

				if (!RegistrationValidator.isUsernameValidated(formView
						.getEmail())) {
					formView.verifyProgress.setVisibility(View.VISIBLE);
					AsyncTask<Void, Void, Boolean> task = new AccountAvailableTask(
							context, handler,
							RegistrationValidator.createUsernameRequest(formView.getEmail()));
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					// continue flow
					formView.showFieldError(formView.emailInput, null, true);
					continueFlow();
				}
				break;
			case 3:
				// Both validators run again for the same reason: the short-circuit on the first
				// failure would otherwise hide the second error.
				if (!formView.validatePassword() || !formView.validateEmail()) {
					formView.validatePassword();
					formView.validateEmail();
					return;
				}

				formView.setFormLocked(false);
				formView.showFieldError(formView.passwordInput, null, true);

				requests = new ArrayList<AccountAvailabilityRequest>();

				// phoneState is marked VALIDATION_IN_PROGRESS before the request starts, and case
				// 15 replaces it with the result. When the value is already validated, the list
				// stays empty and continueFlow runs at once.
				if (!RegistrationValidator.isPhoneValidated(formView.getEmail())) {
					formView.verifyProgress.setVisibility(View.VISIBLE);
					RegistrationValidator.phoneState = ValidationState.VALIDATION_IN_PROGRESS;
					requests.add(RegistrationValidator.createEmailRequest(formView.getEmail()));
				} else {
					formView.showFieldError(formView.emailInput, null, true);
				}

				if (Helpers.isNonEmptyList(requests)) {
					AsyncTask<Void, Void, Boolean> task = new AccountAvailableTask(
							context, handler, requests);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					continueFlow();
				}
				break;
			default:
				break;
			}

			break;
		// Facebook path: sets FB. Ordinal 2 starts the Facebook login at once with public_profile.
		// Ordinal 3 first validates the email text and checks it unless it is already validated,
		// in which case the login asks for public_profile and email.
		case R.id.button_continue_layout: // login using facebook
			if (this.formView.isLoginDisabled() || !BravirioUtils.ensureNetwork(activity, R.string.error_no_connection))
				return;
			
			loginMode = LoginMode.FB;

			switch (RegistrationValidator.emailState.ordinal()) {
			case 2:
				formView.setFormLocked(false);
				LoginManager.getInstance().logInWithReadPermissions(this,
						Arrays.asList("public_profile"));
				
				break;
			case 3:
				if (!formView.validateEmail()) {
					return;
				}

				formView.setFormLocked(false);

				requests = new ArrayList<AccountAvailabilityRequest>();

				if (!RegistrationValidator.isPhoneValidated(formView.getEmail())) {
					formView.verifyProgress.setVisibility(View.VISIBLE);
					RegistrationValidator.phoneState = ValidationState.VALIDATION_IN_PROGRESS;
					requests.add(RegistrationValidator.createEmailRequest(formView.getEmail()));
				} else {
					formView.showFieldError(formView.emailInput, null, true);
				}
				
				if (Helpers.isNonEmptyList(requests)) {
					AsyncTask<Void, Void, Boolean> task = new AccountAvailableTask(
							context, handler, requests);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					LoginManager.getInstance().logInWithReadPermissions(this,
							Arrays.asList("public_profile", "email"));
				}
				break;
			default:
				break;
			}

			break;
		// Phone step. It needs network and a valid phone, and it sets NO_REG_OR_LOGIN, which case
		// 15 does not continue from.
		case R.id.button_register: // login
			if (!BravirioUtils.ensureNetwork(activity, R.string.error_no_connection)
					|| !this.formView.validatePhone()) {
				return;
			}

			loginMode = LoginMode.NO_REG_OR_LOGIN;

			formView.showFieldError(formView.phoneInput, null, false);

			// Starts the phone availability check unless it is validated or already running, and
			// stops there. The register button stays disabled until a handler case re-enables it.
			if (!RegistrationValidator.isEmailValidated(formView.getEncryptedPhone())
					&& RegistrationValidator.emailState != ValidationState.VALIDATION_IN_PROGRESS) {
				formView.registerButton.setEnabled(false);
				formView.sendProgress.setVisibility(View.VISIBLE);
				RegistrationValidator.emailState = ValidationState.VALIDATION_IN_PROGRESS;
				AsyncTask<Void, Void, Boolean> task = new AccountAvailableTask(
						context, handler, RegistrationValidator.createPhoneRequest(formView.getEncryptedPhone()));
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				break;
			}

			// While the check runs, further taps do nothing until the result replaces
			// VALIDATION_IN_PROGRESS.
			if (RegistrationValidator.emailState == ValidationState.VALIDATION_IN_PROGRESS) {
				break;
			}

			// An inactive form only plays the register button animation.
			if (!formView.active) {
				formView.animateRegisterButton(false, false);
				break;
			}

			// A number not marked used and not equal to the validated number: with three or more
			// stored codes, the button animates only when nothing is validated yet; otherwise an
			// SMS is sent through VerifyNumberDialog.
			if (RegistrationValidator.emailState != ValidationState.VALIDATED_VALID_USED
					&& !Helpers.equalsIgnoreCaseTrimmed(
							AppPreferences.getValidatedCliWithoutCountryCode(), formView.getPhoneForServer())) {
				if (AppPreferences.getValidationNumberMap().containsKey(
						formView.getPhoneForServer())
						&& AppPreferences.getValidationNumberMap()
								.get(formView.getPhoneForServer()).size() >= 3) {
					if (Helpers.isBlank(AppPreferences.getValidatedCliWithoutCountryCode()))
						formView.animateRegisterButton(false, true);
				} else {
					// Send SMS and show dialog
					VerifyNumberDialog vnd = new VerifyNumberDialog(
							activity, handler, formView
									.getPhoneForServer());
					vnd.create();
					vnd.show();
					try {
						IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
						activity.registerReceiver(smsReceiver, filter);
					} catch (Exception exception) {

					}
				}
			} else if (RegistrationValidator.isSessionComplete()
					&& Helpers.equalsIgnoreCaseTrimmed(formView.getStoredPhone(),
							AppPreferences.getCliPrefix())
					&& Helpers.equalsIgnoreCaseTrimmed(formView.getFormattedPhone(),
							formView.getPhoneForServer())) {
				// Reached with a complete session whose stored prefix and number equal the current
				// ones, so the stored credentials are kept.
				formView.animateRegisterButton(false, true);
			} else {
				// Any other case clears the stored PASSWORD, EMAIL, CLI and CLI_PREFIX keys when a
				// session is complete, before animating.
				if (RegistrationValidator.isSessionComplete()) {
					SharedPreferences.Editor editor = PreferenceManager
							.getDefaultSharedPreferences(context)
							.edit();
					editor.remove("PASSWORD");
					editor.remove("EMAIL");
					editor.remove("CLI");
					editor.remove("CLI_PREFIX");
					editor.apply();
				}
				formView.animateRegisterButton(false, false);
			}
			break;
		case R.id.button_submit_code: // validate phone number button
			onClickSubmitHelper();
			break;
		// Ignored while the phone check runs. For an active form with a number not marked used,
		// only VALIDATED_VALID_NOT_USED animates back. Otherwise the second flag of
		// animateRegisterButton follows isSessionComplete.
		case R.id.image_back_arrow: // show register button/allow to change number
			if (RegistrationValidator.emailState == ValidationState.VALIDATION_IN_PROGRESS)
				return;
			if (formView.active
					&& RegistrationValidator.emailState != ValidationState.VALIDATED_VALID_USED) {
				if (RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_NOT_USED) {
					formView.animateRegisterButton(true, true);
				}
			} else {
				if (RegistrationValidator.isSessionComplete()) {
					formView.animateRegisterButton(true, true);
				} else {
					formView.animateRegisterButton(true, false);
				}
			}
			
			break;
		default:
			return;
		}
	}

	/**
	 * Checks the typed code against the codes stored for this number in the validation map. A
	 * match clears the error, stores the number and dial code as validated, then either shows
	 * progress and submits (number marked used) or shows the registration card. A miss increments
	 * the check count and shows TOOL008. A blank or wrong code then reaches the limit check.
	 * Example: count 14 and a wrong code give 15, so the reset happens in the same call.
	 */
	private void onClickSubmitHelper() {
		if (Helpers.isNotBlank(formView.getVerificationCode())) {
			RegistrationFormView view = this.formView;
			String code = view.getVerificationCode();
			boolean validated;
			if (Helpers.isNotBlank(code)
					&& AppPreferences.getValidationNumberMap()
							.containsKey(view.getPhoneForServer())
					&& AppPreferences.getValidationNumberMap()
							.get(view.getPhoneForServer())
							.contains(code)) {
				view.showFieldError(view.codeErrorText, null, true);
				validated = true;
			} else {
				AppPreferences.setValidationCheckCount(
						view.activity.getApplicationContext(),
						AppPreferences.getValidationCheckCount() + 1);
				view.showFieldError(view.codeErrorText,
						view.activity.getResources().getString(R.string.errors_TOOL008), true);
				validated = false;
			}

			if (validated) {
				AppPreferences.setValidatedCliWithoutCountryCode(context,
						formView.getFormattedPhone());
				AppPreferences.setValidatedCountryCode(context,
						formView.getStoredPhone());
				if (RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_USED) {
					if (formView.progressDialog.isShowing() == false) {
						formView.progressDialog.show();
					}
					formView.submitButton.setEnabled(false);
					trySubmit();
				} else {
					formView.animateRegistrationCard(false);
				}
				return;
			}
		}

		// too many failed checks: reset and start over
		if (AppPreferences.getValidationCheckCount() >= 15) {
			// Clearing the map and the count forces a fresh SMS. With a number marked used the SMS
			// dialog opens at once; otherwise the register button animates back.
			AppPreferences.clearValidationNumberMap(activity
					.getApplicationContext());
			AppPreferences.setValidationCheckCount(
					activity.getApplicationContext(), 0);
			if (RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_USED) {
				// Send SMS and show dialog
				VerifyNumberDialog vnd = new VerifyNumberDialog(activity, handler,
						formView.getPhoneForServer());
				vnd.create();
				vnd.show();
				try {
					IntentFilter f = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
					activity.registerReceiver(smsReceiver, f);
				} catch (Exception e) {

				}
			} else
				formView.animateRegisterButton(true, true);
		}
	}

	/**
	 * Resolves the activity, application context and default preferences. It stores the first
	 * launch time once, which is the base of the analytics values, and requests phone-state and
	 * fine-location permissions when either is missing. It also registers FacebookLoginCallback
	 * with a new CallbackManager. getActivity() must be non-null here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AppCompatActivity) this.getActivity();
		context = activity.getApplicationContext();
		preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		if (preferences.getLong("FIRST_LAUNCH_DATE", 0) == 0) {
			preferences.edit().putLong("FIRST_LAUNCH_DATE", System.currentTimeMillis()).apply();
		}
		
		if (!PermissionHelper.hasPermissions(activity,
				new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION})) {
			PermissionHelper.requestPermissions(activity, null,
					new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
					R.string.pcl_generic_denied, PermissionRequest.REGISTRATION.ordinal(),
					false, true);
		}

		this.callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(this.callbackManager,
				new FacebookLoginCallback(this));

	}

	/**
	 * Inflates the login layout, installs its toolbar as the support action bar with the title
	 * hidden, and sets the register title text.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.frg_login_new,
				container, false);

		Toolbar toolbar = rootView
				.findViewById(R.id.app_bar);
		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

		TextView h1 = rootView
				.findViewById(R.id.register_title);
		h1.setText(R.string.register_action_title);

		return rootView;
	}

	/**
	 * Resets the static RegistrationValidator state so the next instance starts fresh, and
	 * unregisters the SMS receiver. The exception from unregistering a receiver that was never
	 * registered is ignored.
	 */
	@Override
	public void onDestroy() {
		RegistrationValidator.reset();
		try {
			activity.unregisterReceiver(smsReceiver);
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	/**
	 * Stores the selected Country as the shared userData read by the submit methods, the
	 * completion tasks and the country guard. It shows the dial code with a plus sign, so dial
	 * code 49 shows +49, and moves focus to the phone input.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		RegistrationValidator.userData = countryAdapter.getItem(position);

		if (RegistrationValidator.userData != null) {
			this.formView.hintText
					.setText("+" + RegistrationValidator.userData.dialCode);
		}

		this.formView.phoneInput.requestFocus();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Nothing to do here
	}

	/**
	 * Cancels a visible progress dialog and clears resumed, so messages that arrive while paused
	 * skip the guarded error dialogs.
	 */
	@Override
	public void onPause() {
		if (this.formView != null
				&& this.formView.progressDialog != null
				&& this.formView.progressDialog.isShowing()) {
			this.formView.progressDialog.cancel();
		}
		this.resumed = false;
		super.onPause();
	}

	/**
	 * Setting resumed re-enables the handler's guarded error dialogs.
	 */
	@Override
	public void onResume() {
		this.resumed = true;
		super.onResume();
	}

	/**
	 * Works only with an active form: it saves the formatted number as the CLI, starts
	 * SipCredentialsTask for the encrypted number and returns true. Otherwise it does nothing and
	 * returns false, which cases 13 and 0 rely on to choose the next step.
	 */
	private boolean trySubmit() {
		if (this.formView.active) {
			AppPreferences.setCli(activity.getApplicationContext(),
					formView.getFormattedPhone());

			SipCredentialsRequest request = new SipCredentialsRequest(this.activity.getApplicationContext());
			request.number = formView.getEncryptedPhone();

			AsyncTask<Void, Void, Boolean> task = new SipCredentialsTask(activity, handler, request);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resumes the email and password path, but only once isRegisterDisabled returns true. submit
	 * needs emailState to be validated, phoneState validated too when emailState is
	 * VALIDATED_VALID_NOT_USED, and usernameState validated when emailState is
	 * VALIDATED_VALID_USED. Ordinal 2 logs in only when usernameState says used; otherwise it
	 * shows credential errors. Ordinal 3 registers unless phoneState is VALIDATED_VALID_USED, in
	 * which case it logs in as LOGIN_TRY_CLI_ADD.
	 */
	void continueFlow() {
		if (!formView.isRegisterDisabled()) {
			return;
		}

		boolean submit = false;
		if ((RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_USED || RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_NOT_USED)
				&& !(RegistrationValidator.emailState == ValidationState.VALIDATED_VALID_NOT_USED && (RegistrationValidator.phoneState != ValidationState.VALIDATED_VALID_USED && RegistrationValidator.phoneState != ValidationState.VALIDATED_VALID_NOT_USED))
				&& (RegistrationValidator.emailState != ValidationState.VALIDATED_VALID_USED || (RegistrationValidator.usernameState == ValidationState.VALIDATED_VALID_USED || RegistrationValidator.usernameState == ValidationState.VALIDATED_VALID_NOT_USED))) {
			submit = true;
		}

		if (submit) {
			boolean phoneUsed = RegistrationValidator.phoneState == ValidationState.VALIDATED_VALID_USED;
			boolean emailUsed = RegistrationValidator.usernameState == ValidationState.VALIDATED_VALID_USED;
			switch (RegistrationValidator.emailState.ordinal()) {
			case 2:
				if (emailUsed) {
					loginMode = LoginMode.LOGIN;
					submitLogin(false);
				} else {
					if (AccountEmails.isValidEmail(formView.getEmail())) {
						formView.showFieldError(formView.emailInput, activity
								.getString(R.string.errors_RULE001), true);
						formView.showFieldError(formView.passwordInput, activity
								.getString(R.string.errors_RULE001), true);
					} else {
						formView.showFieldError(formView.emailInput, activity
								.getString(R.string.errors_NOT_AN_EMAIL), true);
						formView.showFieldError(formView.passwordInput, activity
								.getString(R.string.errors_NOT_AN_EMAIL), true);
					}

					formView.setFormLocked(true);
				}
				break;
			case 3:
				if (phoneUsed == false) {
					loginMode = LoginMode.REGISTRATION;
					submitRegistration(false);
				} else if (phoneUsed) {
					loginMode = LoginMode.LOGIN_TRY_CLI_ADD;
					submitLogin(false);
				} else {
					if (phoneUsed == true) {
						formView.showFieldError(formView.emailInput, activity
								.getString(R.string.errors_TOOL001), true);
					}
					formView.setFormLocked(true);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fills the country, dial code, phone and email fields after the country list loads, then
	 * either starts the phone availability check or slides the header card in.
	 */
	public void prefillFields() {
		String phone = null, cc = null;
		// With an active form and any stored validated or pre-validated value, the phone comes
		// from the first non-blank of the CLI, the validated number and the pre-validated number.
		// The dial code comes in the same order from the prefix, the validated code and the
		// pre-validated code.
		if (this.formView.active 
				&& (Helpers.isBlank(AppPreferences.getValidatedCliWithoutCountryCode()) == false 
				|| Helpers.isBlank(AppPreferences.getValidatedCountryCode()) == false
				|| Helpers.isBlank(AppPreferences.getPreValidatedCliWithoutCountryCode()) == false
				|| Helpers.isBlank(AppPreferences.getPreValidatedCountryCode()) == false)) {
			if (Helpers.isNotBlank(AppPreferences.getCli()))
				phone = AppPreferences.getCli();
			else if (Helpers.isNotBlank(AppPreferences.getValidatedCliWithoutCountryCode()))
				phone = AppPreferences.getValidatedCliWithoutCountryCode();
			else if (Helpers.isNotBlank(AppPreferences.getPreValidatedCliWithoutCountryCode()))
				phone = AppPreferences.getPreValidatedCliWithoutCountryCode();

			if (Helpers.isNotBlank(AppPreferences.getCliPrefix()))
				cc = AppPreferences.getCliPrefix();
			else if (Helpers.isNotBlank(AppPreferences.getValidatedCountryCode()))
				cc = AppPreferences.getValidatedCountryCode();
			else if (Helpers.isNotBlank(AppPreferences.getPreValidatedCountryCode()))
				cc = AppPreferences.getPreValidatedCountryCode();

			// index counts the entries scanned. match stays 0 when no dial code equals cc, so the
			// spinner falls back to the first country while userData keeps its earlier value.
			// Example: cc 49 found at the third entry gives match 2.
			int index = -1;
			int match = 0;

			if (Helpers.isNonEmptyList(this.countries)) {

				for (Country c : this.countries) {
					index++;
					if (Helpers.equalsIgnoreCaseTrimmed(c.dialCode, cc)) {
						RegistrationValidator.userData = c;
						match = index;
						break;
					}
				}
				formView.countrySpinner.setSelection(match, false);
				formView.countrySpinner.setSelected(true);
			}

			if (Helpers.isNotBlank(cc)) {
				this.formView.hintText.setText(cc);
			}
			if (Helpers.isNotBlank(phone)) {
				this.formView.phoneInput.setText(phone);
			}
		} else {
			// Otherwise the first country becomes userData, or a DB Error analytics event is sent
			// when the list is empty.
			if (Helpers.isNonEmptyList(this.countries)) {
				RegistrationValidator.userData = this.countries.get(0);
			} else {
				AnalyticsEvent errorEvent = new AnalyticsEvent(context);
				errorEvent.setCategory("DB Error");
				errorEvent.setAction("Error (DB_Error)");
				errorEvent.addLabel(new String[]{"DB Error"});
				errorEvent.send();
			}

			// getLine1Number can throw a SecurityException when the phone-state permission is
			// missing, so any exception leaves phone null.
			try {
				phone = telephonyManager.getLine1Number();
			} catch (Exception e) {
				e.printStackTrace();
				phone = null;
			}

			// The SIM number is formatted for the selected country's iso3Code, and the cursor is
			// placed at its end. Without a number or country, phone is set to null so the checks
			// below skip it.
			if (Helpers.isNotBlank(phone)
					&& RegistrationValidator.userData != null
					&& Helpers.isNotBlank(RegistrationValidator.userData.iso3Code)) {
				phone = PhoneNumberUtils2.formatNumber(phone,
						RegistrationValidator.userData.iso3Code, false, false);
				if (Helpers.isNotBlank(phone)) {
					this.formView.phoneInput.setText(phone);
					this.formView.phoneInput.setSelection(phone.length());
				}
			} else {
				phone = null;
			}

			if (RegistrationValidator.userData != null
					&& Helpers.isNotBlank(RegistrationValidator.userData.dialCode)) {
				this.formView.hintText
						.setText("+" + RegistrationValidator.userData.dialCode);
			}

			if (RegistrationValidator.userData != null
					&& Helpers.isNotBlank(RegistrationValidator.userData.dialCode)
					&& Helpers.isNotBlank(phone)) {
				this.phoneHelper
						.bindCliValidation(this.formView.hintText,
								this.formView.phoneInput,
								RegistrationValidator.userData.dialCode, phone);
			}
		}

		// An invisible header with an active form and both values known starts the phone
		// availability check behind the progress dialog. An invisible header without them just
		// slides in with focus on the phone field.
		if (this.formView.headerCard.getVisibility() == View.INVISIBLE
				&& this.formView.active && !Helpers.isBlank(cc)
				&& !Helpers.isBlank(phone)) {

			formView.progressDialog.show();
			RegistrationValidator.emailState = ValidationState.VALIDATION_IN_PROGRESS;
			AsyncTask<Void, Void, Boolean> task = new AccountAvailableTask(
					formView.activity.getApplicationContext(), formView.handler,
					RegistrationValidator.createPhoneRequest(formView.getEncryptedPhone()));
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else if (this.formView.headerCard.getVisibility() == View.INVISIBLE) {
			Animation operatingAnim = AnimationUtils.loadAnimation(
					formView.activity.getApplicationContext(),
					R.anim.slide_in_top);
			
			formView.phoneInput.requestFocus();
			formView.headerCard.setVisibility(View.VISIBLE);
			formView.headerCard.startAnimation(operatingAnim);
		}

		// Get other accounts
		RegistrationValidator.phoneCandidates = AccountEmails
				.getGmailAccounts(context);

		// The first candidate from AccountEmails, or an empty string when there are none, goes
		// into the email input after advanceOrReset.
		String candidate = Helpers.isNonEmptyList(RegistrationValidator.phoneCandidates) ? RegistrationValidator.phoneCandidates.get(0) : "";

		formView.advanceOrReset();
		this.formView.emailInput.setText(candidate);
	}

	/**
	 * Does nothing unless a formatted number and userData exist. It stores the CLI, client id,
	 * dial-code prefix and country codes, then fills CreateAccountBuilder. A Facebook sign-up
	 * sends lastPassword as the access token and lastCode as the user id instead of a password.
	 * The mailing option is sent only while showPasswordCheck is visible. The task runs behind the
	 * progress dialog and reports to the handler.
	 */
	final void submitRegistration(Boolean fromFacebook) {
		if (Helpers.isNotBlank(formView.getFormattedPhone())
				&& RegistrationValidator.userData != null) {
			// set the data
			AppPreferences
					.setCli(context, formView.getFormattedPhone());
			AppPreferences.setClientId(context,
					formView.getPhoneForServer());

			AppPreferences.setCliPrefix(activity.getApplicationContext(),
					RegistrationValidator.userData.dialCode);
			AppPreferences.setCountry2LetterCode(
					activity.getApplicationContext(),
					RegistrationValidator.userData.iso3Code);
			AppPreferences.setCountry3LetterCode(
					activity.getApplicationContext(),
					RegistrationValidator.userData.isoCode);

			CreateAccountBuilder builder = new CreateAccountBuilder();
			if (fromFacebook) {
				builder.useFacebook = fromFacebook;
				builder.fbAccessToken = RegistrationValidator.lastPassword;
				builder.fbUserId = RegistrationValidator.lastCode;
			} else {
				builder.password = formView.getPassword();
			}
			builder.email = formView.getEmail();
			builder.phoneNumber = formView.getEncryptedPhone();
			builder.language = this.getResources().getConfiguration().locale
					.getLanguage();
			builder.device = AppUrls.getUserAgent();

			if (formView.showPasswordCheck.getVisibility() == View.VISIBLE) {
				builder.hasMailingOption = true;
				builder.allowMailing = formView.showPasswordCheck.isChecked();
			}
			String mixpanelId = builder.mixpanelId = AnalyticsTracker
					.getInstance(context).getMixpanel().getDistinctId();

			if (formView.progressDialog.isShowing() == false) {
				formView.progressDialog.show();
			}
			AsyncTask<Void, Void, Boolean> task = new RegisterAccountTask(
					handler, builder, context);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	/**
	 * Sends a named Registration event: login for OVER_LOGIN, sign_up otherwise. Its action is the
	 * category, its label is E-Mail or Facebook according to loginMode, and its value is the
	 * seconds since first launch. Example: a first launch 120000 ms ago gives 120.
	 */
	private void trackAuthEvent(String category) {

		String eventName = "OVER_LOGIN".equalsIgnoreCase(category) ? "login" : "sign_up";
		
		long value = (System.currentTimeMillis() - preferences.getLong("FIRST_LAUNCH_DATE", 0)) / 1000L;

        String action = "E-Mail";

		if (loginMode == LoginMode.FB_LOGIN
				|| loginMode == LoginMode.FB_LOGIN_TRY_CLI_ADD
				|| loginMode == LoginMode.FB_REGISTRATION
				|| loginMode == LoginMode.FB)
			action = "Facebook";

        AnalyticsEvent event = new AnalyticsEvent(this.context);
        event.setCategory("Registration");
        event.setAction(category);
        event.addLabel(new String[]{action});
        event.value = value;
        event.sendNamed(eventName);
	}

	/**
	 * Sends a Registration event with category as the action, details as the only label, and the
	 * whole seconds since first launch as the value.
	 */
	private void trackRegistrationEvent(String category, String details) {
		
		long value = (System.currentTimeMillis() - preferences.getLong("FIRST_LAUNCH_DATE", 0)) / 1000L;
		
		AnalyticsEvent errorEvent = new AnalyticsEvent(context);
        errorEvent.setCategory("Registration");
        errorEvent.setAction(category);
        errorEvent.addLabel(new String[]{details});
        errorEvent.value = value;
        errorEvent.send();
	}

	/**
	 * Same guard and stored values as submitRegistration. A Facebook login passes lastCode and
	 * lastPassword in the last two builder slots with null email and password; a normal login
	 * passes the form's email and password. LoginTask then runs behind the progress dialog and
	 * reports to the handler.
	 */
	private void submitLogin(final boolean fromFacebook) {
		if (Helpers.isNotBlank(formView.getFormattedPhone())
				&& RegistrationValidator.userData != null) {
			// set the data
			AppPreferences
					.setCli(context, formView.getFormattedPhone());
			AppPreferences.setClientId(context,
					formView.getPhoneForServer());

			AppPreferences.setCliPrefix(activity.getApplicationContext(),
					RegistrationValidator.userData.dialCode);
			AppPreferences.setCountry2LetterCode(
					activity.getApplicationContext(),
					RegistrationValidator.userData.iso3Code);
			AppPreferences.setCountry3LetterCode(
					activity.getApplicationContext(),
					RegistrationValidator.userData.isoCode);

			AuthenticatingLoginBuilder builder = fromFacebook ? new AuthenticatingLoginBuilder(
					null, null, RegistrationValidator.lastCode, RegistrationValidator.lastPassword) : new AuthenticatingLoginBuilder(
					formView.getEmail(), formView.getPassword(), null, null);
			if (formView.progressDialog.isShowing() == false) {
				formView.progressDialog.show();
			}
			AsyncTask<Void, Void, Boolean> task = new LoginTask(handler,
					builder, context, false);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}
	
}
