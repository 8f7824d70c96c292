/*
 * Redeems a bonus code typed by the user and shows a card while an auto-redeeming voucher is still
 * valid. onClick validates the code and starts RedeemVoucherTask, while onResume starts
 * AutoRedeemingVoucherListTask on every resume; both report to VoucherHandler by message code. The
 * redeeming flag blocks a second request until a redeem result arrives, and paused, set in onPause
 * and cleared in onResume, keeps dialogs and follow-up work from running while the fragment is not
 * resumed. A redeem result can show a dialog, refresh account data or credit, store the code, or
 * mark the account locked and leave the screen.
 */
package com.bravirio.de.gui.fragments;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.GetAccountCreditBuilder;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.api.request.GetAutoRedeemingVoucherListBuilder;
import com.bravirio.de.api.request.RedeemVoucherRequest;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.gui.fragments.activities.AccountLocked;
import com.bravirio.de.gui.fragments.activities.PurchaseSelection;
import com.bravirio.de.json.entities.GetAutoRedeemingVoucherList;
import com.bravirio.de.json.entities.RedeemAVoucher;
import com.bravirio.de.task.AutoRedeemingVoucherListTask;
import com.bravirio.de.task.CreditReadTask;
import com.bravirio.de.task.GetAccountDataTask;
import com.bravirio.de.task.RedeemVoucherTask;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.BonusStore;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.widgets.MaterialEditText;

import java.lang.ref.WeakReference;

/**
 * Fragment showing the voucher page. Redeems bonus codes using the API and shows
 * a card while an auto-redeeming voucher is still valid.
 **/
public class VoucherFragment extends Fragment implements View.OnClickListener, TextWatcher {

    private static final String TAG = "com.bravirio.de.gui.fragments.S";

    private View rootView;
    /**
     * Made visible when a still-valid auto-redeeming voucher is found or a top-up bonus is
     * redeemed; hidden when the voucher list holds no valid entry.
     */
    private CardView autoRedeemCard;
    private MaterialEditText codeInput;
    private Activity activity;
    private RelativeLayout progressContainer;
    /**
     * True from the moment a redeem task starts until the handler receives its OK or NOK result.
     */
    private boolean redeeming = false;
    private boolean paused;
    /**
     * Code of the request in flight, kept so the handler can store it in BonusStore after a top-up
     * bonus.
     */
    private String bonusCode;

    VoucherHandler resultHandler = new VoucherHandler(this);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any validation hint disappears as soon as the code is edited, including the clear after
        // a successful redeem.
        codeInput.setHelperText(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // codeInput already exists, since onCreateView ran before this. If the fragment has no
        // arguments, getArguments returns null and the resulting exception is swallowed, leaving
        // the field empty.
        try {
            final Bundle args = getArguments();
            String code = args.getString(IntentExtra.BONUS_CODE.toString());
            if (Helpers.isNotBlank(code)) {
                codeInput.setText(code);
            }
        } catch (Exception e) { // arguments may be missing

        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btEnterCode:
                // Taps while a redeem is running are ignored until the handler clears the flag.
                if (!redeeming) {
                    if (BravirioUtils.isNetworkConnected(activity.getApplicationContext())) {
                        bonusCode = codeInput.getText().toString();
                        if (Helpers.isNotBlank(bonusCode)) {
                            // Accepts 4 to 50 characters; both a 3-character code such as ABC and
                            // a 51-character code get the too_many_characters hint.
                            if ( bonusCode.length() > 3  && bonusCode.length() < 51) {
                                // Overlay and flag are set before the task starts, and only a
                                // REDEEM_BONUS_CODE result undoes them.
                                progressContainer.setVisibility(View.VISIBLE);
                                redeeming = true;
                                BravirioUtils.hideSoftKeyboard(activity.getApplicationContext(), codeInput);
                                RedeemVoucherRequest request = new RedeemVoucherRequest(activity.getApplicationContext());
                                request.voucherCode = bonusCode;
                                new RedeemVoucherTask(resultHandler, request, activity.getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            } else {
                                codeInput.setHelperText(activity.getResources().getString(R.string.too_many_characters));
                            }
                        } else {
                            codeInput.setHelperText(activity.getResources().getString(R.string.input_bonus_code));
                        }
                    } else {
                        // Without a connection no request is made; a dialog offering the settings
                        // screen is shown instead.
                        OpenSettingsDialog dialog = new OpenSettingsDialog(activity, R.string.none_rates, R.string.open_settings);
                        dialog.create();
                        dialog.show();
                    }
                }
                break;

            case R.id.btEnterNoCode:
                startActivity(new Intent(getActivity(), PurchaseSelection.class), null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.voucher_fragment, container, false);

        UiUtils.setupToolbarResTitle(activity, R.string.title_activation, rootView, null);

        progressContainer = (RelativeLayout) rootView.findViewById(R.id.overlay_container);
        progressContainer.setVisibility(View.GONE);

        codeInput = (MaterialEditText) rootView.findViewById(R.id.codeInput);
        codeInput.addTextWatcher(this);

        autoRedeemCard = (CardView) rootView.findViewById(R.id.renew_card);

        Button btEnterCode = (Button) rootView.findViewById(R.id.btEnterCode);
        btEnterCode.setOnClickListener(this);

        Button btEnterNoCode = (Button) rootView.findViewById(R.id.btEnterNoCode);
        btEnterNoCode.setOnClickListener(this);

        // State list animators and elevation need API 21; older versions keep the default button
        // look.
        if (AppUtils.isSdkAtLeast(21)) {
            btEnterCode.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.button_elevation));
            btEnterCode.setElevation( getResources().getInteger(R.integer.button_elevation) );
            btEnterNoCode.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.button_elevation));
            btEnterNoCode.setElevation( getResources().getInteger(R.integer.button_elevation)  );
        }
        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // load auto-redeeming vouchers to display ongoing credit renewal information
        paused = false;
        // Runs on every resume, so the card's visibility is rechecked by the handler each time the
        // screen comes back.
        new AutoRedeemingVoucherListTask(resultHandler, new GetAutoRedeemingVoucherListBuilder(activity.getApplicationContext()),
                activity.getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Holds the fragment weakly and runs on the Looper of the thread that creates the fragment, so
     * view changes in handleMessage happen on that thread.
     */
    static class VoucherHandler extends Handler {
        WeakReference<VoucherFragment> fragment;

        VoucherHandler(VoucherFragment f) {
            super();
            this.fragment = new WeakReference<VoucherFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            final VoucherFragment f = fragment.get();
            // Messages with a what code that fails isValidInt, or arriving after the fragment was
            // collected, are ignored.
            if (!Helpers.isValidInt(msg.what) || f == null ) { return; }

            BusEvent eventType = BusEvent.fromIndex(msg.what);
            new StringBuilder().append("HANDLER MESSAGE RECEIVED: ").append(eventType).toString();

            // Only a redeem result hides the overlay and clears redeeming.
            if (eventType == BusEvent.REDEEM_BONUS_CODE_OK || eventType == BusEvent.REDEEM_BONUS_CODE_NOK) {
                f.progressContainer.setVisibility(View.GONE);
                f.redeeming = false;
            }

            switch(eventType) {
                case REDEEM_BONUS_CODE_OK:
                    // While paused or without an activity, the result only hides the overlay
                    // above; the code stays in the input.
                    if( f.activity != null && !f.paused ) {
                        RedeemAVoucher voucherResult = (RedeemAVoucher) msg.obj;
                        // A result type of added_topup_bonus, compared ignoring case, refreshes
                        // account data, reveals the card with a slow fade if it was hidden, and
                        // records the code in BonusStore; any other successful type shows the
                        // success dialog and re-reads the credit.
                        if (voucherResult != null && voucherResult.getVoucherResult() != null
                                && Helpers.isNotBlank(voucherResult.getVoucherResult().getType())
                                && "added_topup_bonus".equalsIgnoreCase(voucherResult.getVoucherResult().getType())) {
                            new GetAccountDataTask(null, new GetAccountDataBuilder(f.activity.getApplicationContext()),
                                    f.activity.getApplicationContext(), false, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            if(f.autoRedeemCard.getVisibility() == View.GONE) {
                                Animation animation = AnimationUtils.loadAnimation(f.activity.getApplicationContext(), R.anim.fade_in_slow);
                                f.autoRedeemCard.setVisibility(View.VISIBLE);
                                f.autoRedeemCard.startAnimation(animation);
                            }
                            BonusStore.getInstance( f.activity).setBonus(f.bonusCode);
                        } else {
                            if( f.activity != null && !f.paused ) {
                                String message = f.activity.getResources().getString(R.string.msg_bonus_success);
                                ErrorDialog dialog = new ErrorDialog(f.activity, message);
                                dialog.create();
                                dialog.show();
                            }
                            new CreditReadTask(null, new GetAccountCreditBuilder(f.activity.getApplicationContext()),
                                    f.activity.getApplicationContext(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                        // Clearing the input also fires afterTextChanged, which drops any helper
                        // text.
                        f.codeInput.setText("");
                    }
                    break;
                case REDEEM_BONUS_CODE_NOK:
                    Exception result = (Exception) msg.obj;
                    int message;
                    // A null exception ends handling with no dialog.
                    if( result != null ){
                        // When handleNetworkError returns true nothing more is shown; otherwise
                        // the text starts as the generic failure and is narrowed by the API status
                        // code.
                        if (!Helpers.handleNetworkError(f.activity.getApplicationContext(), result, true)) {
                            message = R.string.msg_bonus_failure;
                            if (Helpers.isApiErrorWithCode(result)) {
                                ApiException errorResponse = (ApiException) result;
                                switch (errorResponse.getCode()) {
                                    // A 409 picks its text from the first error's message,
                                    // compared trimmed and ignoring case; any other message keeps
                                    // the generic text.
                                    case 409:
                                        if (Helpers.isNonEmptyList(errorResponse.getErrors())
                                                && Helpers.isNotBlank(errorResponse.getErrors().get(0).getMessage())) {
                                            String errorCode = errorResponse.getErrors().get(0).getMessage();
                                            if (Helpers.equalsIgnoreCaseTrimmed(errorCode, "already_redeemed")) {
                                                message = R.string.msg_bonus_already_redeemed;
                                            } else if (Helpers.equalsIgnoreCaseTrimmed(errorCode, "expired")) {
                                                message = R.string.msg_bonus_expired;
                                            } else if (Helpers.equalsIgnoreCaseTrimmed(errorCode, "redeemed_too_many")) {
                                                message = R.string.msg_bonus_too_many;
                                            }
                                        }
                                        break;
                                    case 422:
                                        // A 422 reuses the length hint text that the client-side
                                        // check shows.
                                        message = R.string.too_many_characters;
                                        break;
                                    case 423:
                                        // A 423 marks the account locked, opens AccountLocked and
                                        // finishes the host activity, returning so no dialog
                                        // follows; status codes not listed keep the generic text.
                                        AppPreferences.setAccountLocked(f.activity.getApplicationContext(), true);
                                        Intent deactivatedIntent = new Intent(f.activity.getApplicationContext(), AccountLocked.class);
                                        f.activity.startActivity(deactivatedIntent);
                                        f.activity.finish();
                                        return;
                                }
                            }
                            if( f.activity != null && !f.paused ) {
                                ErrorDialog dialog = new ErrorDialog(f.activity, message);
                                dialog.create();
                                dialog.show();
                            }
                        }
                    }
                    break;
                case GET_AUTO_REDEEMING_VOUCHER_LIST_OK:
                    // The message object is read as the builder whose vouchers list holds the
                    // result.
                    GetAutoRedeemingVoucherListBuilder voucherResult = (GetAutoRedeemingVoucherListBuilder) msg.obj;
                    boolean valid = false;
                    if(voucherResult != null) {
                        if(Helpers.isNonEmptyList(voucherResult.vouchers)) {
                            for(GetAutoRedeemingVoucherList voucher : voucherResult.vouchers) {
                                if(voucher.getVoucher() != null && Helpers.isNotBlank(voucher.getVoucher().getValidTo())) {
                                    // A voucher counts as valid when its validTo time parses to a
                                    // moment after now; the first valid one ends the loop.
                                    if (BravirioUtils.parseToMillis(voucher.getVoucher().getValidTo()) > System.currentTimeMillis()) {
                                        valid = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if(valid) {
                            if(f.autoRedeemCard.getVisibility() == View.GONE) {
                                Animation animation = AnimationUtils.loadAnimation(f.activity.getApplicationContext(), R.anim.fade_in_slow);
                                f.autoRedeemCard.setVisibility(View.VISIBLE);
                                f.autoRedeemCard.startAnimation(animation);
                            }
                            // Returning keeps a visible card as it is; a null result, an empty
                            // list or only expired vouchers fall through and hide the card.
                            return;
                        }
                    }
                    f.autoRedeemCard.setVisibility(View.GONE);
                    break;
                // Any other event code changes nothing beyond the checks above.
                default:
                    break;
            }
        }
    }
}
