/*
 * Runs the "more" tab: a menu of rows, all handled in one onClick, that open FAQ, info, support,
 * rates, invoices, call list, settings, registration, newsfeed and invite screens, above a header
 * with the user's email, "+"-prefixed number, country flag and photo. onCreateView builds a
 * ContactItemHolder and chooses between an invite row and an apps row through isInviteEnabled,
 * which reads a JSON config from AppPreferences. onActivityCreated fills the header and starts
 * LoadOwnContactTask, which reports back through MessageHandler; the handler stores the returned
 * Contact and loads its photo. onResume refreshes the header, saves the own number and redraws the
 * newsfeed badge. Results from Settings and Registration can finish the host activity with a
 * FinishReason code.
 */
package com.bravirio.de.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.a.endpoints.ApiEndpoints;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.AppUrls;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.Screen;
import com.bravirio.de.events.Placeholder;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.gui.dialogs.RegistrationPromptDialog;
import com.bravirio.de.gui.fragments.activities.AppNewsfeed;
import com.bravirio.de.gui.fragments.activities.CallList;
import com.bravirio.de.gui.fragments.activities.InviteFriendsActivity;
import com.bravirio.de.gui.fragments.activities.InvoiceList;
import com.bravirio.de.gui.fragments.activities.OtherAppInfo;
import com.bravirio.de.gui.fragments.activities.Rates;
import com.bravirio.de.gui.fragments.activities.RegistrationNew;
import com.bravirio.de.gui.fragments.activities.Settings;
import com.bravirio.de.gui.fragments.activities.Support;
import com.bravirio.de.gui.fragments.activities.BravirioInfo;
import com.bravirio.de.gui.fragments.activities.UIElements;
import com.bravirio.de.gui.fragments.activities.WebViewActivity;
import com.bravirio.de.gui.fragments.views.ContactItemHolder;
import com.bravirio.de.gui.tasks.LoadOwnContactTask;
import com.bravirio.de.model.Contact;
import com.bravirio.de.utils.AvatarRenderer;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "com.bravirio.de.gui.fragments.C";
    /**
     * Handed to LoadOwnContactTask; because the handler holds the fragment only through a
     * WeakReference, pending messages do not keep the fragment alive.
     */
    MessageHandler handler = new MessageHandler(this);
    private Activity activity;
    private Context context;
    private ContactItemHolder views;
    private Contact infoData;
    /**
     * Set from outside through setRefreshPending and read in onCreateView, where clearNotice runs
     * once and resets it.
     */
    private boolean refreshPending;

    /**
     * Reads APP_NEWSFEED_NEW_COUNT, which defaults to 0. A positive count is drawn as text on a
     * red square bitmap of the icon-tag size and shown; for example, 3 gives a "3" badge. A zero
     * count hides the badge. If rendering throws, the stack trace is printed and the badge keeps
     * its previous state.
     */
    private void updateNewsfeedBadge() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final int newCount = prefs.getInt("APP_NEWSFEED_NEW_COUNT", 0);

        if (newCount > 0) {
            try {
                final Bitmap border = AvatarRenderer.createInitialAvatar(activity.getBaseContext(),
                        (int) activity.getResources().getDimension(R.dimen.icontag_icon_size),
                        (int) activity.getResources().getDimension(R.dimen.icontag_icon_size),
                        Integer.valueOf(activity.getResources()
                                .getColor(R.color.holo_red_light)),
                        String.valueOf(newCount));

                views.arrowImage.setImageBitmap(border);
                views.arrowImage.setVisibility(View.VISIBLE);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        } else {
            views.arrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Calls UiUtils.shareApp and clears the pending flag; the invite row also reaches this method
     * when invites are disabled.
     */
    public void clearNotice() {
        UiUtils.shareApp(context);
        refreshPending = false;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained fragment outlives its activity, so a recreated Main is taken here.
        activity = this.getActivity();

        views.detailView.setText(AppPreferences.getEmail());
        // The number is shown as "+" followed by prefix and CLI; for example, prefix 49 with CLI
        // 123 shows "+49123".
        views.nameView.setText(new StringBuilder().append("+").append(AppPreferences.getCliPrefix())
                .append(AppPreferences.getCli()).toString());

        if (AppHelpers.Helpers.isNotBlank(AppPreferences.getCountry3LetterCode())) {
            // The flag drawable is found by name: a code of "DEU" looks up r_deu. Locale.ROOT
            // keeps the lowercasing independent of the device language.
            final int iconId = context.getResources()
                    .getIdentifier("r_" + AppPreferences.getCountry3LetterCode().toLowerCase(Locale.ROOT),
                            "drawable", context.getPackageName());

            views.iconView.setImageResource(iconId);
        } else {
            views.iconView.setVisibility(View.GONE);
        }

        final LoadOwnContactTask task = new LoadOwnContactTask(context, handler,
                views);
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request codes are Screen ordinals. From Settings, only non-OK results are acted on: the
        // code is mapped through FinishReason, ordinal 1 finishes the host with FINISH_APP,
        // ordinal 2 with RESTART_MAINPAGER, and any other value is ignored.
        if (requestCode == Screen.SETTINGS.ordinal()) {
            if (resultCode != Activity.RESULT_OK) {
                switch (FinishReason.fromOrdinal(resultCode).ordinal()) {
                    case 1:
                        activity.setResult(FinishReason.FINISH_APP.ordinal());
                        activity.finish();
                        break;

                    case 2:
                        activity.setResult(FinishReason.RESTART_MAINPAGER.ordinal());
                        activity.finish();
                        break;

                    default:
                        break;
                }
            }
        } else if (requestCode == Screen.REGISTRATION.ordinal()) {
            // Any result from registration, including a cancel, finishes the host with
            // RESTART_MAINPAGER.
            activity.setResult(FinishReason.RESTART_MAINPAGER.ordinal());
            activity.finish();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.first:
                // Without a network connection, a dialog pointing to the settings is shown instead
                // of the FAQ web view.
                if (!BravirioUtils.isNetworkConnected(context)) {
                    final OpenSettingsDialog dialog = new OpenSettingsDialog(activity,
                            R.string.internet_title, R.string.internet_message);
                    dialog.create();
                    dialog.show();
                } else {
                    AnalyticsTracker.trackScreen("Faqs");

                    final Intent faqs = new Intent(context, WebViewActivity.class);
                    faqs.putExtra(IntentExtra.WEBVIEW_URL.toString(), AppUrls.getFaqUrl());
                    // The FAQ page receives the authentication parameters from ApiEndpoints as
                    // POST data, and its title as a string resource id rather than text.
                    faqs.putExtra(IntentExtra.WEBVIEW_POST.toString(),
                            ApiEndpoints.getAuthParams(context));
                    faqs.putExtra(IntentExtra.WEBVIEW_TITLE.toString(), R.string.faq);
                    startActivity(faqs);
                }

                break;

            case R.id.second:
                startActivity(new Intent(context, BravirioInfo.class));
                break;

            case R.id.third:
                final Intent support = new Intent(context, Support.class);
                support.putExtra(IntentExtra.SUPPORT_OPENED_FROM.toString(),
                        FeedbackReason.MORE_TAB.toString());
                // The support screen receives the CLI as prefix plus number without the leading
                // "+" used in the header.
                support.putExtra(IntentExtra.SUPPORT_CLI.toString(),
                        AppPreferences.getCliPrefix() + AppPreferences.getCli());
                support.putExtra(IntentExtra.SUPPORT_EMAIL.toString(),
                        AppPreferences.getEmail());
                startActivity(support);
                break;

            case R.id.animatedPanel:
                startActivity(new Intent(context, Rates.class));
                break;

            case R.id.hiddenPanel:
                // While registration is still pending, invoices are replaced by a registration
                // prompt; the call list below uses the same gate.
                if (AppPreferences.isSkipRegistrationPending()) {
                    final RegistrationPromptDialog dialog = new RegistrationPromptDialog(activity);
                    dialog.create();
                    dialog.show();
                } else {
                    startActivity(new Intent(context, InvoiceList.class));
                }
                break;

            case R.id.rlCallList:
                if (AppPreferences.isSkipRegistrationPending()) {
                    final RegistrationPromptDialog dialog = new RegistrationPromptDialog(activity);
                    dialog.create();
                    dialog.show();
                } else {
                    startActivity(new Intent(context, CallList.class));
                }
                break;

            case R.id.actionlayout:
                startActivity(new Intent(context, UIElements.class));
                break;

            case R.id.checkablelayout:
                // Settings and registration are started for a result so that onActivityResult can
                // finish or restart the host, keyed by their Screen ordinals.
                startActivityForResult(new Intent(context, Settings.class),
                        Screen.SETTINGS.ordinal());
                break;

            case R.id.filter_chip_sort:
                startActivityForResult(new Intent(context, RegistrationNew.class),
                        Screen.REGISTRATION.ordinal());
                break;

            case R.id.rlAppNewsfeed:
                startActivity(new Intent(context, AppNewsfeed.class));
                break;

            case R.id.addInputRow:
                startActivity(new Intent(context, OtherAppInfo.class));
                break;

            case R.id.addInputRow2:
                // The same isInviteEnabled check that labelled this row in onCreateView decides
                // whether it opens the invite screen or calls clearNotice.
                if (isInviteEnabled()) {
                    startActivity(new Intent(context, InviteFriendsActivity.class));
                } else {
                    clearNotice();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        context = activity.getApplicationContext();
        // Registration lasts from onCreate to onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.more, container, false);
        // The holder gets this fragment as its listener, so its rows call onClick; it must exist
        // before onActivityCreated and onResume, which write to it.
        views = new ContactItemHolder(view, context, this);

        if (refreshPending) {
            clearNotice();
        }

        // The row is labelled either as invite friends or as the apps row; only the apps variant
        // tints its badge background, using INDIGO shade 200 with SRC_IN.
        if (isInviteEnabled()) {
            views.statusText.setText(getResources().getString(R.string.title_invite_friends));
            views.avatarBadge.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings_login_wf_usercheck));
        } else {
            views.statusText.setText(getResources().getString(R.string.apps_f));
            views.avatarBadge.setImageDrawable(getResources().getDrawable(R.drawable.ic_drawer_plans));
            views.avatarBadge.getBackground()
                    .setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.INDIGO, 200), PorterDuff.Mode.SRC_IN);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final Placeholder event) {
        new StringBuilder().append("LoadAppNewsfeedEvent: ");
        throw null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        views.detailView.setText(AppPreferences.getEmail());
        views.nameView.setText(new StringBuilder().append("+").append(AppPreferences.getCliPrefix())
                .append(AppPreferences.getCli()).toString());

        // The "+"-prefixed number is stored twice: through AppPreferences.setOwnNumber and as
        // OWN_NUMBER in the default shared preferences, where apply writes it asynchronously.
        AppPreferences.setOwnNumber(context, new StringBuilder().append("+")
                .append(AppPreferences.getCliPrefix()).append(AppPreferences.getCli())
                .toString());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("OWN_NUMBER", new StringBuilder().append("+")
                        .append(AppPreferences.getCliPrefix()).append(AppPreferences.getCli())
                        .toString()).apply();

        // Theme and badge are redrawn on each resume, so changes made on other screens show when
        // the user comes back.
        views.applyTheme();
        updateNewsfeedBadge();
    }

    /**
     * Parses AppPreferences.defaultValue as JSON. The result is true only if "public_invite" is a
     * non-empty object whose "disabled_at" reads as the string "null", and a JSON null also reads
     * that way through getString. For example, {"public_invite":{"disabled_at":"null"}} gives
     * true. An empty object gives false, and a missing key or unparsable text throws
     * JSONException, which also gives false.
     */
    public boolean isInviteEnabled() {
        try {
            final JSONObject configObject = new JSONObject(AppPreferences.defaultValue);
            final JSONObject inviteObject = configObject.getJSONObject("public_invite");

            if (inviteObject.length() == 0) {
                return false;
            }

            return inviteObject.getString("disabled_at").equals("null");
        } catch (final JSONException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public void setRefreshPending(final boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    /**
     * Delivers results from LoadOwnContactTask; once the fragment has been collected, fragmentRef
     * returns null and messages are dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<MoreFragment> fragmentRef;

        MessageHandler(final MoreFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            final MoreFragment target = this.fragmentRef.get();

            // Message codes are mapped to BusEvent by index. Only ordinal 63 is handled: msg.obj
            // is cast to Contact, kept in infoData and passed to the holder to load the photo.
            // Every other event is ignored.
            if (AppHelpers.Helpers.isValidInt(msg.what) && target != null) {
                final BusEvent busEvent = BusEvent.fromIndex(msg.what);

                String msgText = "HANDLER MESSAGE RECEIVED: " + busEvent;

                switch (busEvent.ordinal()) {
                    case 63:
                        target.infoData = (Contact) msg.obj;
                        target.views.loadContactPhoto(target.infoData);
                        break;

                    default:
                }
            }
        }
    }
}
