/*
 * Shows a confirmation dialog for an outgoing call whose number arrives as an intent extra, then
 * sends the call either to an in-app call or to the system dialer. onCreate checks the intent,
 * picks button labels and one of two button layouts, and starts LoadContactTask on a thread pool.
 * The task's result comes back through ForwardHandler, which fills in the message and, on the
 * in-app route, creates the DialinCaller. onClick then acts on the route chosen in onCreate, and
 * any CallFinishEvent on the default event bus closes the screen. The bus registration made in
 * onCreate is paired with the unregister in onDestroy.
 */
package com.bravirio.de.gui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bravirio.de.R;
import com.facebook.appevents.AppEventsLogger;
import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.SocialIds;
import com.bravirio.de.events.CallFinishEvent;
import com.bravirio.de.gui.fragments.activities.AccountLocked;
import com.bravirio.de.gui.tasks.LoadContactTask;
import com.bravirio.de.gui.tasks.SendGaTask;
import com.bravirio.de.model.Contact;
import com.bravirio.de.utils.AppLogger;
import com.bravirio.de.utils.AppLogger.LogLevel;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.DialinCaller;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Call screen for the action "bravirio.intent.action.MAKE_CALL" with a phone number extra. When
 * PhoneNumberUtils2.isPossibleHomeNumber accepts the number, it offers an in-app call through
 * DialinCaller. Otherwise it offers the system dialer through BravirioUtils.makeCall.
 */
public class AutomaticCallForward extends Activity implements View.OnClickListener {

    public static final String TAG = AutomaticCallForward.class.getName();
    /**
     * Raw number from the intent extra. It is passed unchanged to the contact lookup,
     * DialinCaller, the system dialer and the analytics task.
     */
    private String phoneNumber = null;
    /**
     * Only checked for blankness in onCreate: a number that formats to blank closes the screen
     * before anything is shown.
     */
    private String formattedNumber = null;
    /**
     * Set once in onCreate by PhoneNumberUtils2.isPossibleHomeNumber. onClick and ForwardHandler
     * read it to choose between the in-app route and the system dialer. It stays false when the
     * extra is missing.
     */
    private boolean appCallAvailable;
    private Button cancelButton;
    private Button callButton;
    private Button cancelButtonAlt;
    private Button callButtonAlt;
    private TextView messageView;
    private TextView noContactView;
    /**
     * Set by ForwardHandler to the contact's display name, or to the raw number when the name is
     * blank, and handed to DialinCaller.
     */
    private String contactName = null;
    /**
     * buttonsLayout holds one call/cancel pair and alternateLayout the other pair. onCreate shows
     * exactly one of them, depending on fitsInWidth.
     */
    private RelativeLayout buttonsLayout;
    private CardView cardView;
    private RelativeLayout alternateLayout;
    /**
     * Overlay that is hidden when the contact lookup answers and shown again once a call is
     * started.
     */
    private RelativeLayout loadingLayout;
    /**
     * Set on the first in-app call click so that repeated clicks cannot start the call twice.
     * Nothing resets it.
     */
    private boolean callStarted = false;
    /**
     * Null until ForwardHandler receives the lookup result for a number on the in-app route.
     * onClick and onRequestPermissionsResult both check it for null.
     */
    private DialinCaller callController;
    /**
     * The handler is given this activity but keeps only a weak reference to it.
     */
    ForwardHandler handler = new ForwardHandler(this);


    @Override
    public void onBackPressed() {
        // Records the cancel in analytics before the default Back handling closes the screen; no
        // call is placed on this path.
        cancelCall();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.auto_forward_cancel:
            case R.id.auto_forward_status_cancel:
                // While the in-app route is offered, the cancel buttons still pass the number to
                // BravirioUtils.makeCall before finishing. Without that route they only close the
                // screen.
                if (appCallAvailable) {
                    cancelCall();
                    String category = "Call out app - AutomaticCallForward";
                    String message = "(3) make call without vocalo";
                    AppLogger.logMessage(category, message, LogLevel.OK);
                    BravirioUtils.makeCall(getApplicationContext(), phoneNumber);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.auto_forward_status_call:
            case R.id.auto_forward_call:
                if (appCallAvailable) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // A locked account, read from the ACCOUNT_LOCKED preference (false when
                    // absent), sends the user to AccountLocked instead of starting the call.
                    boolean isAccountLocked = sp.getBoolean("ACCOUNT_LOCKED", false);
                    if (isAccountLocked) {
                        Intent message2Activity = new Intent(getApplicationContext(), AccountLocked.class);
                        startActivity(message2Activity);
                        finish();
                    } else {
                        if (!callStarted) {
                            // callStarted is set before the null check. A click that arrives
                            // before the lookup result has built callController therefore closes
                            // the screen instead of waiting for the result.
                            callStarted = true;
                            loadingLayout.setVisibility(View.VISIBLE);
                            if (callController != null) {
                                // Hands the call to the DialinCaller that ForwardHandler built for
                                // this number.
                                callController.resumeCall(false);
                                String category = "Call out app - AutomaticCallForward";
                                String message = "(3) make call";
                                AppLogger.logMessage(category, message, LogLevel.OK);
                            } else {
                                finish();
                            }
                        }
                    }
                } else {
                    // Without the in-app route, the call button sends the same cancel analytics
                    // event as Back, then passes the number to the system dialer through
                    // BravirioUtils.makeCall.
                    cancelCall();
                    String category = "Call out app - AutomaticCallForward";
                    String message = "(3) make call without vocalo";
                    AppLogger.logMessage(category, message, LogLevel.OK);
                    BravirioUtils.makeCall(getApplicationContext(), phoneNumber);
                    finish();
                }
                break;
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The stored language is applied only when it is non-blank and differs from the current
        // default language, and this happens before the layout is inflated.
        String language = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("APP_LANGUAGE_TWO_LETTER_CODE", null);
        if (Helpers.isNotBlank(language) &&  !language.equalsIgnoreCase(Locale.getDefault().getLanguage()))
            BravirioUtils.setLanguage(getApplicationContext(), language);
        setContentView(R.layout.auto_forward_dialog);
        // Registration happens before any of the early finish calls below, so onDestroy
        // unregisters it however onCreate ends.
        EventBus.getDefault().register(this);

        messageView = (TextView) findViewById(R.id.text);
        noContactView = (TextView) findViewById(R.id.meh);

        buttonsLayout = (RelativeLayout) findViewById(R.id.buttons_layout);
        callButton = (Button) findViewById(R.id.auto_forward_status_call);
        cancelButton = (Button) findViewById(R.id.auto_forward_cancel);

        alternateLayout = (RelativeLayout) findViewById(R.id.buttons_layout_alt);
        callButtonAlt = (Button) findViewById(R.id.auto_forward_call);
        cancelButtonAlt = (Button) findViewById(R.id.auto_forward_status_cancel);

        // All four buttons are routed to onClick, even though only one pair is visible at a time.
        BravirioUtils.setClickListeners(this, callButton, cancelButton, callButtonAlt, cancelButtonAlt);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_overlay);
        cardView = (CardView) findViewById(R.id.card);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Roboto_Light.ttf");
        messageView.setTypeface(myTypeface);

        // The action is compared case-insensitively after trimming. A different action, or missing
        // extras, closes the screen at once.
        if (Helpers.equalsIgnoreCaseTrimmed(getIntent().getAction(), "bravirio.intent.action.MAKE_CALL") && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (Helpers.isNotBlank(extras.getString(IntentExtra.PHONE_NUMBER.toString()))) {
                phoneNumber = extras.getString(IntentExtra.PHONE_NUMBER.toString());
                // appCallAvailable and formattedNumber are only set when the extra holds a
                // non-blank number.
                appCallAvailable = PhoneNumberUtils2.isPossibleHomeNumber(phoneNumber);
                if (Helpers.isNotBlank(phoneNumber))
                    formattedNumber = PhoneNumberUtils2.formatHomeNumber(phoneNumber);
            }
            // Both the raw and the formatted number must be non-blank; otherwise the screen closes
            // without a lookup.
            if (Helpers.isNotBlank(formattedNumber) && Helpers.isNotBlank(phoneNumber)) {
                if (appCallAvailable) {
                    // In-app route: both button pairs get the call and exit labels, upper-cased
                    // exactly as fitsInWidth measures them, and both call buttons are made bold.
                    String callButtonString = getResources().getString(R.string.startup2_menu_call).toUpperCase();
                    String abortButtonString = getResources().getString(R.string.exit).toUpperCase();
                    callButton.setText(callButtonString);
                    cancelButton.setText(abortButtonString);
                    callButtonAlt.setText(callButtonString);
                    cancelButtonAlt.setText(abortButtonString);
                    callButton.setTypeface(null, Typeface.BOLD);
                    callButtonAlt.setTypeface(null, Typeface.BOLD);

                    // When the two labels together measure narrower than the button area,
                    // buttonsLayout is shown; otherwise alternateLayout is shown. The unused pair
                    // is set to GONE.
                    if (fitsInWidth(callButtonString, abortButtonString)) {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        alternateLayout.setVisibility(View.GONE);
                    } else {
                        buttonsLayout.setVisibility(View.GONE);
                        alternateLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // System-dialer route: the same layout choice is made, but with the
                    // system-call and cancel labels and no bold text.
                    String noAppButtonString = getResources().getString(R.string.startup2_menu_callSystem).toUpperCase();
                    String abortButtonString = getResources().getString(R.string.startup2_canceldialog).toUpperCase();
                    callButton.setText(noAppButtonString);
                    cancelButton.setText(abortButtonString);
                    callButtonAlt.setText(noAppButtonString);
                    cancelButtonAlt.setText(abortButtonString);

                    if (fitsInWidth(noAppButtonString, abortButtonString)) {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        alternateLayout.setVisibility(View.GONE);
                    } else {
                        buttonsLayout.setVisibility(View.GONE);
                        alternateLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The lookup runs on the shared thread pool and reports back through handler. The
                // message text and DialinCaller therefore only appear once it answers.
                AsyncTask<Void, Void, Boolean> task = new LoadContactTask(this, phoneNumber, handler);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CallFinishEvent event) {
        String tag = TAG;
        String logMessage = "MakeCallFinishEvent: " + event.reason;
        finish();
    }

    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded to DialinCaller when it exists. Before the lookup
        // result has created it, they are dropped.
        if (callController != null)
            callController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports app activation to the Facebook app events logger, using the app id from
        // SocialIds, each time the screen resumes.
        AppEventsLogger.activateApp(this, SocialIds.appId);
    }

    public void onStart() {
        super.onStart();
        // Records the screen view with AnalyticsTracker on every start, including a return from
        // the background.
        AnalyticsTracker.trackScreen("Call Forwarding");
    }

    public void onStop() {
        super.onStop();
    }


    /**
     * Static and holding only a weak reference, so a pending lookup result does not keep a
     * finished activity alive. Results that arrive after the activity has been collected are
     * dropped.
     */
    static class ForwardHandler extends Handler {
        WeakReference<AutomaticCallForward> activityRef;

        ForwardHandler(AutomaticCallForward activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AutomaticCallForward fwd = activityRef.get();
            // A message is ignored when msg.what fails Helpers.isValidInt or when the activity is
            // gone.
            if (Helpers.isValidInt(msg.what) && fwd != null) {
                // msg.what is turned into a BusEvent by index. Only the event whose ordinal is 40
                // is acted on; every other event falls through with no effect.
                BusEvent event = BusEvent.fromIndex(msg.what);
                String tag = TAG;
                String logMessage = "HANDLER MESSAGE RECEIVED: " + event;
                Contact contact;
                // the contact lookup result
                if (event.ordinal() == 40) {
                        contact = (Contact) msg.obj;
                        // The result swaps the loading overlay for the card.
                        fwd.loadingLayout.setVisibility(View.GONE);
                        fwd.cardView.setVisibility(View.VISIBLE);
                        String category = "Call out app - AutomaticCallForward";
                        String message = "(2) load contact";
                        AppLogger.logMessage(category, message, LogLevel.OK);
                        if (fwd.appCallAvailable) {
                            // On the in-app route, a blank display name falls back to the raw
                            // number, so an unknown caller shows the number itself in bold before
                            // the calling-as text.
                            if (Helpers.isNotBlank(contact.displayName))
                                fwd.contactName = contact.displayName;
                            else
                                fwd.contactName = fwd.phoneNumber;
                            fwd.messageView.setText(Html.fromHtml("<b>" + fwd.contactName + "</b> " + fwd.getResources().getString(R.string.startup2_calling_as)));
                            // The DialinCaller is created here rather than in onCreate. The call
                            // button can only continue a call once the lookup has answered.
                            fwd.callController = new DialinCaller(fwd, fwd.contactName, fwd.phoneNumber, true);
                        } else {
                            // On the system-dialer route, noContactView is shown and the raw
                            // number is formatted into the system-call hint text.
                            fwd.noContactView.setVisibility(View.VISIBLE);
                            fwd.messageView.setText(Html.fromHtml(String.format(fwd.getResources().getString(R.string.startup2_message_wanna_system_call_hint), fwd.phoneNumber)));
                        }
                }
            }
        }
    };

    /**
     * this will send the cancel event to the ga.
     */
    private void cancelCall() {
        // Sends a "Cancel by user" event with the raw number on the thread pool. It neither
        // finishes the activity nor touches callController.
        AsyncTask<Void, Void, Boolean> task = new SendGaTask(getApplicationContext(), phoneNumber, "Call out of app", "Cancel by user");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Joins both labels into one string and measures it with the default typeface at the dialog
     * button text size. It returns true only when that width is strictly below the button area
     * width in pixels. For example, 180 px of text against a 200 px area fits, while exactly 200
     * px does not.
     */
    @SuppressLint("NewApi")
    private boolean fitsInWidth(String string1, String string2) {

        String message = string1 + string2;
        Paint p = new Paint();
        Rect bounds = new Rect();
        p.setTypeface(Typeface.DEFAULT);
        p.setTextSize(getResources().getDimension(R.dimen.dialog_buttons_text_size));
        p.getTextBounds(message, 0, message.length(), bounds);

        return (bounds.width() < getResources().getDimensionPixelSize(R.dimen.dialog_buttons_width));
    }

}
