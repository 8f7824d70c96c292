/*
 * Drives a multi-step registration screen with phone-and-country entry, an email field, a password
 * field, a verify card and a four-digit code card. RegistrationValidator keeps static validation
 * state and the last checked values for the whole process, builds availability requests and
 * produces localized error messages. The outer view reads its inputs, runs the validators when a
 * field loses focus, and shows each result through showFieldError. Card and button transitions use
 * slide animations and CountDownTimer subclasses, and the shared animating flag holds off
 * overlapping register-button transitions. Showing the code card or the verify card needs the
 * email state to be one of the two VALIDATED_VALID states.
 */
package com.bravirio.de.gui.fragments.views;

import static app.chat.inject.AppHelpers.Helpers.equalsIgnoreCaseTrimmed;
import static app.chat.inject.AppHelpers.Helpers.isBlank;
import static app.chat.inject.AppHelpers.Helpers.isNotBlank;
import static app.chat.inject.AppHelpers.Helpers.isValidInt;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.chat.inject.AppHelpers.Helpers;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.bravirio.de.R;
import com.bravirio.de.api.request.AccountAvailabilityRequest;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.LoginType;
import com.bravirio.de.gui.dialogs.ProgressDialog;
import com.bravirio.de.model.Country;
import com.bravirio.de.utils.AccountEmails;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.widgets.MaterialEditText;

import com.bravirio.de.utils.DialogHelper;

import java.util.ArrayList;

public class RegistrationFormView implements View.OnFocusChangeListener, View.OnClickListener {

    static {
        RegistrationFormView.class.getName();
    }

    /**
     * The fields are static, so every RegistrationFormView in the process sees the same state, and
     * it lasts until reset() runs or the class is reloaded.
     */
    public static class RegistrationValidator {

        /**
         * Has no initializer, so it would start as null if the static block below did not set it
         * to NOT_VALIDATED.
         */
        public static ValidationState emailState;

        public static ValidationState usernameState = ValidationState.NOT_VALIDATED;
        public static ValidationState phoneState;

        /**
         * The selected country; its dialCode and iso3Code are read by every phone builder and
         * check here and in the outer class.
         */
        public static Country userData = null;
        public static String lastPhone = null;
        public static String lastEmail = null;
        public static String lastUsername = null;


        public static String lastCode = null;
        public static String lastPassword = null;
        public static String lastName;
        /**
         * Read by advanceOrReset, where null, empty or one entry counts as fewer than two
         * candidates.
         */
        public static ArrayList<String> phoneCandidates = null;



        static {
            // emailState and phoneState get their first values here, and the rest receive the same
            // values their declarations already give them, matching what reset() restores.
            emailState = ValidationState.NOT_VALIDATED;
            phoneState = ValidationState.NOT_VALIDATED;
            usernameState = ValidationState.NOT_VALIDATED;


            userData = null;
            lastPhone = null;
            lastEmail = null;
            lastUsername = null;
            lastCode = null;
            lastPassword = null;
            lastName = null;
            phoneCandidates = null;
        }

        /**
         * Only VALIDATED_VALID_USED and VALIDATED_VALID_NOT_USED count as validated in the
         * isXValidated checks; NOT_VALIDATED is both the starting state and the state a changed
         * value falls back to.
         */
        public enum ValidationState {
            NOT_VALIDATED,
            VALIDATION_IN_PROGRESS,
            VALIDATED_VALID_USED,
            VALIDATED_VALID_NOT_USED,
            VALIDATED_WRONG

        }

        /**
         * Sets every shared field back to its starting value, so a new registration attempt does
         * not inherit the checked values or states of an earlier one.
         */
        public static void reset() {
            emailState = ValidationState.NOT_VALIDATED;
            phoneState = ValidationState.NOT_VALIDATED;
            usernameState = ValidationState.NOT_VALIDATED;


            userData = null;
            lastPhone = null;
            lastEmail = null;
            lastUsername = null;
            lastCode = null;
            lastPassword = null;
            lastName = null;
            phoneCandidates = null;
        }

        /**
         * The three factories differ only in the LoginType they put in checkField; the value is
         * stored as passed, with no trimming or format check.
         */
        public static AccountAvailabilityRequest createPhoneRequest(String phone) {
            AccountAvailabilityRequest r = new AccountAvailabilityRequest();
            r.checkField = LoginType.phone;
            r.checkValue = phone;
            return r;
        }

        public static AccountAvailabilityRequest createEmailRequest(String email) {
            AccountAvailabilityRequest r = new AccountAvailabilityRequest();
            r.checkField = LoginType.email;
            r.checkValue = email;
            return r;
        }

        /**
         * Uses LoginType.usernameOrEmail rather than a username-only kind.
         */
        public static AccountAvailabilityRequest createUsernameRequest(String username) {
            AccountAvailabilityRequest r = new AccountAvailabilityRequest();
            r.checkField = LoginType.usernameOrEmail;
            r.checkValue = username;
            return r;
        }

        /**
         * When equalsIgnoreCaseTrimmed reports that the value differs from lastPhone, it also
         * moves phoneState back to NOT_VALIDATED, so an earlier result stops counting for the new
         * value; the email and username checks below follow the same pattern.
         */
        public static boolean isPhoneValidated(String phone) {
            if (!equalsIgnoreCaseTrimmed(phone, lastPhone)) {
                phoneState = ValidationState.NOT_VALIDATED;
                return false;
            }
            return (phoneState == ValidationState.VALIDATED_VALID_USED
                    || phoneState == ValidationState.VALIDATED_VALID_NOT_USED);
        }

        public static boolean isEmailValidated(String email) {
            if (!equalsIgnoreCaseTrimmed(email, lastEmail)) {
                emailState = ValidationState.NOT_VALIDATED;
                return false;
            }
            return (emailState == ValidationState.VALIDATED_VALID_USED || emailState == ValidationState.VALIDATED_VALID_NOT_USED);
        }

        public static boolean isUsernameValidated(String username) {
            if (!equalsIgnoreCaseTrimmed(username, lastUsername)) {
                usernameState = ValidationState.NOT_VALIDATED;
                return false;
            }
            return (usernameState == ValidationState.VALIDATED_VALID_USED || usernameState == ValidationState.VALIDATED_VALID_NOT_USED);
        }

        /**
         * True only when a validated number without country code is stored, a country with a
         * non-blank dial code is selected, and both the stored number and the stored country code
         * match the current input and the country's dial code.
         */
        public static boolean isUserMatchingSession(String phone) {
            if (isNotBlank(AppPreferences.getValidatedCliWithoutCountryCode())
                    && userData != null
                    && isNotBlank(userData.dialCode)
                    && equalsIgnoreCaseTrimmed(AppPreferences.getValidatedCliWithoutCountryCode(), phone)
                    && equalsIgnoreCaseTrimmed(AppPreferences.getValidatedCountryCode(), userData.dialCode))
                return true;
            return false;
        }

        /**
         * Requires all four stored values (cli, cli prefix, password, email) to be non-blank; any
         * one missing gives false.
         */
        public static boolean isSessionComplete() {
            if (isNotBlank(AppPreferences.getCli()) && isNotBlank(AppPreferences.getCliPrefix())
                    && isNotBlank(AppPreferences.getPassword()) && isNotBlank(AppPreferences.getEmail()))
                return true;
            return false;
        }

        /**
         * Returns null when the value passes both checks; the length limit applies to values over
         * 50 characters, so exactly 50 passes.
         */
        public static String getPhoneFormatError(Activity activity, String phone) {
            if (!AccountEmails.isValidEmail(phone)) {
                return activity.getString(R.string.error_find_account_phone_format);
            }
            if (phone.length() > 50) {
                return activity.getString(R.string.error_register_number_long_40);
            }
            return null;
        }

        /**
         * Blank input gets the select-username message; otherwise a length from 5 to 50 inclusive
         * passes, so "abcd" fails and "abcde" passes.
         */
        public static String getUsernameError(Activity activity, String phone) {
            if (isBlank(phone)) {
                return activity.getString(R.string.error_select_username);
            }
            if (phone.length() >= 5 && phone.length() <= 50) {
                return null;
            }
            return activity.getString(R.string.error_username_length);
        }

        /**
         * Has four outcomes for a value rejected by isValidEmail: blank gives the select-email
         * message, a length outside 5..50 gives the length message, and a length inside it gives
         * an illegal-character message or null when no offending character survives the filtering
         * below. An accepted address only fails when it is longer than 50 characters.
         */
        public static String getEmailError(Activity activity, String phone) {
            String r = null;
            if (!AccountEmails.isValidEmail(phone)) {
                if (isBlank(phone)) {
                    r = activity.getString(R.string.error_select_email_address);
                } else if (phone.length() >= 5 && phone.length() <= 50) {
                    if (isNotBlank(phone)) {
                        String unique = "";
                        // Removes every ASCII letter, digit, underscore, hyphen and dot, so what
                        // remains are the characters outside that set; for "ab cd" the result is a
                        // single space.
                        String illegal = phone.replaceAll("[A-Za-z0-9\\_\\-\\.]", "");

                        // A single leftover character is reported as is; with two or more, only
                        // characters accepted by isValidInt are kept, each once, so the set can
                        // shrink to empty and then no message is built.
                        if (illegal != null && illegal.length() >= 2) {
                            for (int idx = 0; idx < illegal.length(); idx++) {
                                char c = illegal.charAt(idx);
                                if (isValidInt(c)) {
                                    if (!unique.contains(String.valueOf(c))) {
                                        unique += c;
                                    }
                                }

                            }
                            illegal = unique;
                        }

                        // Picks the singular or plural pattern by how many characters remain and
                        // fills it with their description; for "ab cd" the singular pattern gets
                        // the space hint text.
                        if (illegal != null && illegal.length()>0) {
                            if (illegal.length() == 1)
                                r = String.format(activity.getString(R.string.error_invalid_email_char_pattern),describeInvalidChars(activity, illegal));
                            else
                                r = String.format(activity.getString(R.string.error_invalid_email_char_pattern_plural),describeInvalidChars(activity, illegal));

                        }
                    }
                } else {
                    r = activity.getString(R.string.error_email_length);
                }

            } else if (phone.length() > 50) {
                r = activity.getString(R.string.error_register_number_long_40);
            }
            return r;
        }

        /**
         * A space cannot be shown readably, so when one is present all whitespace is stripped and
         * the localized space hint is put in front, e.g. " #" becomes the hint followed by " #".
         */
        private static String describeInvalidChars(Activity activity, String s) {
            String r = s;
            if (s.contains(" ")){
                r = (s.replaceAll("\\s", ""));
                r = activity.getResources().getString(R.string.hint_space) + " " + r;
            }
            return r;
        }

        /**
         * Rejects a missing number or country and a number that is not a mobile number for the selected country.
         */
        public static String getServerPhoneError(Activity activity, String phone) {
            String r = null;
            // The null check on userData comes before any read of its fields, so a missing country
            // gives the wrong-prefix message rather than an exception.
            if (isBlank(phone) || userData == null || isBlank(userData.iso3Code) || isBlank(userData.dialCode)) {
                r = activity.getString(R.string.error_register_wrong_prefix);
            } else if (!PhoneNumberUtils2.isMobileNumber(DialogHelper.appendAll(DialogHelper.createBuilder("+"), userData.dialCode, phone), userData.iso3Code)) {
                r = activity.getString(R.string.error_register_inavalid_number);
            }
            return r;
        }

    }

    public final Activity activity;
    public final RelativeLayout emailLayout;
    public MaterialEditText passwordInput;
    public final EditText codeDigit2;
    public final EditText codeDigit1;
    public final EditText codeDigit3;
    public final EditText codeDigit4;
    /**
     * Supplies the linked HTML for the login text, the country list, and the cli container and
     * settings icon that validatePhone highlights.
     */
    private final SupportHelpView textProvider;
    final TextView titleText;
    /**
     * How far the slide-out animations move a card down, set once in the constructor from screen
     * height plus a 100 dp margin.
     */
    private final float slideDistance;
    /**
     * Set together by setFormLocked and read back through isRegisterDisabled and isLoginDisabled.
     */
    private boolean registerDisabled = false, loginDisabled = false;
    public final TextView loginLinkText, codeErrorText, phoneErrorText;

    public final CheckedTextView showPasswordCheck;

    public final ImageView passwordShowIcon, passwordHideIcon, backIcon;

    public Button registerButton;
    public final Button secondaryButton, submitButton;

    public final RelativeLayout continueContainer;

    public MaterialEditText emailInput;
    public MaterialEditText phoneInput;
    public final Spinner countrySpinner;
    public final ImageView emailStatusIcon,emailClearIcon, passwordStatusIcon, phoneStatusIcon;

    public final ProgressBar sendProgress, verifyProgress;

    public final TextView hintText;


    /**
     * Stored as passed and not used by the methods of this class.
     */
    public final Handler handler;
    /**
     * Created in the constructor with an empty message and kept for callers to show or dismiss.
     */
    public ProgressDialog progressDialog;
    public final CardView headerCard, verifyCard, codeCard;

    public boolean active = true;

    public View.OnFocusChangeListener getFocusListener() {
        return this;
    }


    /**
     * Looks up every widget from the activity's current layout, so setContentView must already
     * have installed a layout holding all these ids, or the first listener call on a missing view
     * throws. The main buttons, back icon and continue container all share the caller's click
     * listener, while the password eye icons are handled by this class.
     */
    public RegistrationFormView(Activity registrationActivity, View.OnClickListener mRegisterClick, Handler mTimeoutHandler, SupportHelpView c) {
        if (registrationActivity == null)
            throw new NullPointerException("activity cannot be null");
        this.activity = registrationActivity;
        this.handler = mTimeoutHandler;
        this.textProvider = c;
        float screenHeight = BravirioUtils.getScreenHeight(activity);
        // Moving a card by more than the screen height carries it fully off screen; e.g. a 1920 px
        // screen with 100 dp converting to 300 px gives 2220 px.
        this.slideDistance = screenHeight + Helpers.dpToPxScaled(100, activity.getApplicationContext());
        registerButton = activity.findViewById(R.id.button_register);
        registerButton.setOnClickListener(mRegisterClick);
        emailInput = activity.findViewById(R.id.text_email);
        emailInput.setOnFocusChangeListener(getFocusListener());

        emailLayout = activity.findViewById(R.id.layout_email);

        showPasswordCheck = activity.findViewById(R.id.check_show_password);
        // CheckToggleClickListener receives this view so it can act on the form when the box is
        // clicked.
        showPasswordCheck.setOnClickListener(new CheckToggleClickListener(this));

        emailStatusIcon = activity.findViewById(R.id.image_email_status);
        emailClearIcon = activity.findViewById(R.id.image_email_clear);

        passwordInput = activity.findViewById(R.id.text_password);
        passwordInput.setOnFocusChangeListener(getFocusListener());
        // Starts the password field hidden; onClick switches between this and the visible-password
        // variation.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        passwordStatusIcon = activity.findViewById(R.id.image_password_status);

        countrySpinner = (Spinner)activity.findViewById(R.id.spinner_country);

        hintText = (TextView)activity.findViewById(R.id.text_country_name);

        phoneInput = activity.findViewById(R.id.text_phone);
        phoneInput.setOnFocusChangeListener(getFocusListener());

        phoneErrorText = activity.findViewById(R.id.text_phone_error);

        phoneStatusIcon = activity.findViewById(R.id.image_phone_status);

        loginLinkText = activity.findViewById(R.id.link_log_in);

        String pattern = activity.getResources().getString(
                R.string.login_link_pattern);
        // The link kind is put into the localized pattern, and setLinkedHtml turns the result into
        // clickable HTML; LinkMovementMethod is needed for the links to react to taps.
        final String text = String.format(pattern, SupportHelpView.LinkKind.REQUEST_LOGIN_DATA);
        loginLinkText.setLinksClickable(true);
        loginLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        c.setLinkedHtml(loginLinkText, text);

        passwordShowIcon = activity.findViewById(R.id.image_show_password);
        passwordHideIcon = activity.findViewById(R.id.image_hide_password);

        headerCard = activity.findViewById(R.id.card_registration_header);

        verifyCard = activity.findViewById(R.id.card_verify_card);

        backIcon = activity.findViewById(R.id.image_back_arrow);
        backIcon.setOnClickListener(mRegisterClick);

        RelativeLayout layout = activity.findViewById(R.id.layout_continue);

        secondaryButton = activity.findViewById(R.id.button_continue);
        secondaryButton.setOnClickListener(mRegisterClick);

        sendProgress = activity.findViewById(R.id.bar_send_code);
        verifyProgress = activity.findViewById(R.id.bar_verify_code);

        // Routes both eye icons to onClick, which treats them as a single visibility toggle.
        BravirioUtils.setClickListeners(this, passwordHideIcon, passwordShowIcon);

        codeCard = activity.findViewById(R.id.card_enter_code);
        codeDigit1 = activity.findViewById(R.id.text_digit_1);
        codeDigit2 = (EditText) activity.findViewById(R.id.text_digit_2);
        codeDigit3 = activity.findViewById(R.id.text_digit_3);
        codeDigit4 = activity.findViewById(R.id.text_digit_4);

        // Each code digit box gets its own watcher bound to this view, so typing into one box can
        // drive the others.
        codeDigit1.addTextChangedListener(new CodeDigitWatcher1(this));
        codeDigit2.addTextChangedListener(new PinFieldWatcher(this));
        codeDigit3.addTextChangedListener(new SecondPinFieldWatcher(this));
        codeDigit4.addTextChangedListener(new CodeDigitWatcher4(this));

        submitButton = activity.findViewById(R.id.button_submit_code);
        submitButton.setOnClickListener(mRegisterClick);

        codeErrorText = activity.findViewById(R.id.text_code_verify_error);

        progressDialog = ProgressDialog.create(activity, "", false, null);

        titleText = (TextView)activity.findViewById(R.id.text_page_title);

        continueContainer = (RelativeLayout)activity.findViewById(R.id.button_continue_layout);
        continueContainer.setOnClickListener(mRegisterClick);



        // Elevation and state list animators exist only from Lollipop on, so older devices keep
        // the flat look rather than crashing on missing methods.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            headerCard.setElevation(2);
            registerButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.raised_button_normal_delayed));
            registerButton.setElevation(activity.getResources().getInteger(R.integer.default_button_elevation));
            secondaryButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.raised_button_normal_delayed));
            secondaryButton.setElevation(activity.getResources().getInteger(R.integer.default_button_elevation));
            submitButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.raised_button_normal_delayed));
            submitButton.setElevation(activity.getResources().getInteger(R.integer.default_button_elevation));
            continueContainer.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.raised_button_normal_delayed));
            continueContainer.setElevation(activity.getResources().getInteger(R.integer.default_button_elevation));
        }
    }

    /**
     * Builds a 300 ms decelerating move straight down by slideDistance from the view's own
     * position, shared by every hide animation here.
     */
    private TranslateAnimation createSlideOutAnimation() {
        TranslateAnimation a = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, slideDistance);
        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(300);
        return a;
    }

    /**
     * Filled by measureRegisterButton and left at 0 until it has run, so use them only after
     * measuring.
     */
    int inputHeight = 0, buttonWidth = 0, buttonHeight = 0, buttonTranslateY = 0;
    /**
     * Set while a card or register-button transition runs; animateRegisterButton ignores calls
     * while it is true, and showing a card sets it back to false.
     */
    boolean animating = false;

    /**
     * Must run after layout, since widths and heights read before it are 0. It pivots the register
     * button at its top-right corner and works out how far down to move it.
     */
    private void measureRegisterButton() {
        inputHeight = phoneInput.getHeight();

        buttonWidth = registerButton.getWidth();
        buttonHeight = registerButton.getHeight();

        View view = registerButton;
        // NineOldAndroids needs AnimatorProxy where the platform lacks view pivot properties;
        // otherwise the view's own setter is used.
        float pivotX = buttonWidth;
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setPivotX(pivotX);
        } else {
            view.setPivotX(pivotX);
        }
        View view1 = registerButton;
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view1).setPivotY(0);
        } else {
            view1.setPivotY(0);
        }
        int baseY = (int) Helpers.dpToPxScaled(18, activity.getApplicationContext());

        // Integer maths: with 18 dp as 54 px, an input 120 px high and a button 144 px high, this
        // gives 54 + 120 + (144 - 120) / 2 = 186.
        buttonTranslateY = baseY + inputHeight + (buttonHeight - inputHeight)/2;
    }

    /**
     * Returns the selected country's dial code, trimmed, despite the method name; null when no
     * country or a blank dial code is set.
     */
    public String getStoredPhone() {
        if (RegistrationValidator.userData != null && isNotBlank(RegistrationValidator.userData.dialCode)) {
            return RegistrationValidator.userData.dialCode.trim();
        }
        return null;
    }

    /**
     * Needs a country with non-blank dialCode and iso3Code and a non-blank phone text; any gap
     * returns null. The number is built as "+" plus dial code plus trimmed input, formatted for
     * the country, and "+" is put in front of the formatted result.
     */
    public String getEncryptedPhone() {
        if (RegistrationValidator.userData != null && Helpers.isNonBlankText(phoneInput.getText())
                && isNotBlank(RegistrationValidator.userData.dialCode) && isNotBlank(RegistrationValidator.userData.dialCode.trim())
                && isNotBlank(RegistrationValidator.userData.iso3Code)) {
            String p = PhoneNumberUtils2.formatNumberForCountry(DialogHelper.createBuilder("+").append(RegistrationValidator.userData.dialCode.trim()).append(phoneInput.getText().toString().trim()).toString(), RegistrationValidator.userData.iso3Code);
            if (isNotBlank(p)) {
                return DialogHelper.concat("+",p);
            }
        }
        return null;
    }

    /**
     * Trimmed email text, or null when the field is blank, so callers can test with isNotBlank
     * alone.
     */
    public String getEmail() {
        if (Helpers.isNonBlankText(emailInput.getText())) {
            return emailInput.getText().toString().trim();
        }
        return null;
    }

    /**
     * Builds the same "+dialCode+number" string as getEncryptedPhone but formats it with
     * formatNumber instead; a blank result becomes null.
     */
    public String getFormattedPhone() {
        if (RegistrationValidator.userData != null && Helpers.isNonBlankText(phoneInput.getText())
                && isNotBlank(RegistrationValidator.userData.dialCode)
                && isNotBlank(RegistrationValidator.userData.dialCode.trim())
                && isNotBlank(RegistrationValidator.userData.iso3Code)) {

            String p = DialogHelper.createBuilder("+").append(RegistrationValidator.userData.dialCode.trim()).append(phoneInput.getText().toString().trim()).toString();
            p = PhoneNumberUtils2.formatNumber(p,
                    RegistrationValidator.userData.iso3Code, false, false);
            if (isNotBlank(p)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Unlike getEmail this is not trimmed, so leading and trailing spaces stay part of the
     * password.
     */
    public String getPassword() {
        if (Helpers.isNonBlankText(passwordInput.getText())) {
            return passwordInput.getText().toString();
        }
        return null;
    }

    /**
     * Labels each value and appends a shared state after it; used for logging only.
     */
    public String toDebugString() {
        return "RegistrationNew:\n"
                + "number: " + getEncryptedPhone() + " " + RegistrationValidator.emailState + "\n" +
                "email: " + getEmail() + " " + RegistrationValidator.phoneState;
    }


    /**
     * Returns the four digits joined in box order, e.g. "1", "2", "3", "4" gives "1234"; if any
     * box is blank the result is null, not a partial code.
     */
    public String getVerificationCode() {
        if (Helpers.isNonBlankText(codeDigit1.getText()) && Helpers.isNonBlankText(codeDigit2.getText())
                && Helpers.isNonBlankText(codeDigit3.getText()) && Helpers.isNonBlankText(codeDigit4.getText())) {
            return codeDigit1.getText().toString().trim() + codeDigit2.getText().toString().trim() + codeDigit3.getText().toString().trim() + codeDigit4.getText().toString().trim();
        }
        return null;
    }

    /**
     * With fewer than two phone candidates the clear icon is hidden and the email field's left
     * padding removed; otherwise the country list is rebuilt through the text provider.
     */
    public void advanceOrReset() {
        if (Helpers.isEmptyList(RegistrationValidator.phoneCandidates) || RegistrationValidator.phoneCandidates.size() < 2) {
            this.emailClearIcon.setVisibility(View.GONE);
            emailInput.setPaddingLeft(0);
        }
        else {
            textProvider.buildCountryList();
        }
    }


    /**
     * Reloads each label from resources and looks each view up again by id, so every one of these
     * ids must exist in the layout.
     */
    public void refreshTexts() {
        ((TextView)activity.findViewById(R.id.text_language)).setText(R.string.settings_language);

        ((TextView)activity.findViewById(R.id.text_page_title)).setText(R.string.menu_login);

        String pattern = activity.getResources().getString(
                R.string.login_link_pattern);
        final String text = String.format(pattern, SupportHelpView.LinkKind.REQUEST_LOGIN_DATA);
        loginLinkText.setLinksClickable(true);
        loginLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        textProvider.setLinkedHtml(loginLinkText, text);

        ((TextView)activity.findViewById(R.id.text_country_title)).setText(R.string.hint_select_country);

        ((TextView)activity.findViewById(R.id.text_facebook_login)).setText(R.string.com_facebook_loginview_log_in_button_long);

        ((TextView)activity.findViewById(R.id.text_digits_hint)).setText(R.string.label_hint_phone_number);

        ((MaterialEditText)activity.findViewById(R.id.text_phone)).setHint(R.string.label_hint_phone_number_enter);

        // The email hint changes only for the two VALIDATED_VALID states; for other states it
        // keeps whatever hint it had.
        if (RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_USED)
            ((MaterialEditText)activity.findViewById(R.id.text_email)).setHint(R.string.label_hint_username_enter);
        else if (RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_NOT_USED)
            ((MaterialEditText)activity.findViewById(R.id.text_email)).setHint(R.string.hint_email_username_or_force_creation);
        ((MaterialEditText)activity.findViewById(R.id.text_password)).setHint(R.string.hint_password);

        ((Button)activity.findViewById(R.id.button_register)).setText(R.string.button_text_next);
        ((Button)activity.findViewById(R.id.button_continue)).setText(R.string.button_text_next);
        ((Button)activity.findViewById(R.id.button_submit_code)).setText(R.string.button_text_next);
        ((Button)activity.findViewById(R.id.button_login)).setText(R.string.button_text_next);
    }

    @Override
    public void onClick(View view) {
        // Only the two eye icons are handled; any other view id falls through and nothing happens.
        switch (view.getId()) {

            case R.id.image_hide_password:
            case R.id.image_show_password:
                // Captures the caret before changing input type and restores it afterwards, so
                // switching visibility does not move the cursor away from where the user was
                // typing.
                int start = this.passwordInput.getCursorPosition();
                // The hide icon being GONE means the password is hidden, so this branch reveals it
                // and swaps which icon is showing.
                if (this.passwordHideIcon.getVisibility() == View.GONE) {
                    this.passwordHideIcon.setVisibility(View.VISIBLE);
                    this.passwordShowIcon.setVisibility(View.GONE);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    this.passwordHideIcon.setVisibility(View.GONE);
                    this.passwordShowIcon.setVisibility(View.VISIBLE);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                passwordInput.setSelection(start);

                break;

        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus validates a non-blank field; blank fields are skipped so that leaving an
        // empty field shows no error.
        if (!hasFocus) {
            switch (view.getId()) {
                case R.id.text_email:
                    if (isNotBlank(getEmail())) {
                        // Once the email state is VALIDATED_VALID_USED the stricter check with
                        // detailed character messages runs instead of the plain one.
                        if (RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_USED) {
                            validateEmailStrict();
                        } else {
                            validateEmail();
                        }
                    }
                    break;
                case R.id.text_phone:
                case R.id.spinner_country:
                    if (isNotBlank(getEncryptedPhone())) {
                        validatePhone();
                    }
                    break;

                case R.id.text_password:
                    if (isNotBlank(getPassword())) {
                        validatePassword();
                    }
                    break;
            }
        } else if (view.getId() == R.id.spinner_country) {
            // Gaining focus on the spinner hides the keyboard first and then opens its dropdown,
            // so focusing the spinner acts like tapping it.
            if (activity != null && activity.getCurrentFocus()!=null)
                BravirioUtils.hideSoftKeyboard(activity.getApplicationContext(), activity.getCurrentFocus());
            countrySpinner.performClick();
        }
    }

    public boolean isRegisterDisabled() {
        return registerDisabled;
    }

    public boolean isLoginDisabled() {
        return loginDisabled;
    }


    /**
     * Does nothing unless the verify card is visible; HideLayerOnAnimationEnd takes over when the
     * slide-out ends.
     */
    public void hideVerifyCard() {

        if (this.verifyCard.getVisibility() == View.VISIBLE) {
            submitButton.setEnabled(true);
            // Detaching the listener stops onFocusChange from opening the dropdown whenever the
            // spinner gains focus.
            countrySpinner.setFocusable(false);
            countrySpinner.setFocusableInTouchMode(false);
            countrySpinner.setOnFocusChangeListener(null);
            TranslateAnimation trans = createSlideOutAnimation();
            trans.setAnimationListener(new HideLayerOnAnimationEnd(this));
            verifyCard.startAnimation(trans);
        }
    }

    /**
     * Returns false and shows the error with the status icon when a message comes back; otherwise
     * clears the error and shows the check icon only when the value was already validated.
     */
    public boolean validateEmail() {
        String val = getEmail();
        boolean validated = RegistrationValidator.isPhoneValidated(val);
        String error = RegistrationValidator.getPhoneFormatError(activity, val);
        if (isNotBlank(error)) {
            showFieldError(this.emailInput, error, true);
            return false;
        }
        showFieldError(this.emailInput, null, validated);
        return true;
    }

    /**
     * The password must be non-blank and 5 to 50 characters long, as getUsernameError checks; on
     * success the error is cleared but the status icon stays hidden.
     */
    public boolean validatePassword() {
        String val = getPassword();

        String error = RegistrationValidator.getUsernameError(activity, val);
        if (isNotBlank(error)) {
            showFieldError(this.passwordInput, error, true);
            return false;
        }
        showFieldError(this.passwordInput, null, false);
        return true;
    }

    /**
     * Same flow as validateEmail, but with the detailed email messages and the username validation
     * state deciding whether the check icon shows.
     */
    public boolean validateEmailStrict() {
        String val = getEmail();
        boolean validated = RegistrationValidator.isUsernameValidated(val);
        String error = RegistrationValidator.getEmailError(activity, val);
        if (isNotBlank(error)) {
            showFieldError(this.emailInput, error, true);
            return false;
        }
        showFieldError(this.emailInput, null, validated);
        return true;
    }

    /**
     * Builds and formats the number like getEncryptedPhone but returns the formatted value without
     * the extra "+" in front.
     */
    public String getPhoneForServer(){
        if (RegistrationValidator.userData != null && Helpers.isNonBlankText(phoneInput.getText())
                && isNotBlank(RegistrationValidator.userData.dialCode) && isNotBlank(RegistrationValidator.userData.dialCode.trim())
                && isNotBlank(RegistrationValidator.userData.iso3Code)) {
            String p = PhoneNumberUtils2.formatNumberForCountry(DialogHelper.createBuilder("+").append(RegistrationValidator.userData.dialCode.trim()).append(phoneInput.getText().toString().trim()).toString(), RegistrationValidator.userData.iso3Code);
            if (isNotBlank(p)) {
                return p;
            }
        }
        return null;
    }

    /**
     * A non-blank message switches the field to error mode with the red icon; a blank or null
     * message clears it and shows the check icon. In both modes isComplete decides whether the
     * icon is visible, and views with any other id are ignored.
     */
    public void showFieldError(View v, String message, boolean isComplete) {
        if(isNotBlank(message)) {
            switch (v.getId()){
                case R.id.text_email:
                    emailInput.setHelperText(message);
                    emailStatusIcon.setImageResource(R.drawable.ic_error_red_24dp);
                    if (isComplete){
                        emailStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        emailStatusIcon.setVisibility(View.GONE);
                    }
                    break;

                case R.id.text_phone:
                    phoneInput.setHighlighted(true);
                    phoneErrorText.setText(message);
                    phoneErrorText.setVisibility(View.VISIBLE);
                    phoneStatusIcon.setImageResource(R.drawable.ic_error_red_24dp);
                    if (isComplete){
                        phoneStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        phoneStatusIcon.setVisibility(View.GONE);
                    }

                    break;


                case R.id.text_password:
                    passwordInput.setHelperText(message);
                    passwordStatusIcon.setImageResource(R.drawable.ic_error_red_24dp);
                    if (isComplete){
                        passwordStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        passwordStatusIcon.setVisibility(View.GONE);
                    }
                    break;

                // The code error text has no icon, so it is only filled and shown here and emptied
                // and hidden in the clear branch.
                case R.id.text_code_verify_error:
                    codeErrorText.setText(message);
                    codeErrorText.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (v.getId()){
                case R.id.text_email:
                    emailInput.setHelperText((String)null);
                    emailStatusIcon.setImageResource(R.drawable.ic_check_24dp);
                    if (isComplete){
                        emailStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        emailStatusIcon.setVisibility(View.GONE);
                    }
                    break;

                case R.id.text_phone:
                    phoneInput.setHighlighted(false);
                    phoneErrorText.setText("");
                    phoneErrorText.setVisibility(View.GONE);
                    phoneStatusIcon.setImageResource(R.drawable.ic_check_24dp);
                    if (isComplete){
                        phoneStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        phoneStatusIcon.setVisibility(View.GONE);
                    }
                    break;

                case R.id.text_password:
                    passwordInput.setHelperText((String)null);
                    passwordStatusIcon.setImageResource(R.drawable.ic_check_24dp);
                    if (isComplete){
                        passwordStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        passwordStatusIcon.setVisibility(View.GONE);
                    }
                    break;

                case R.id.text_code_verify_error:
                    codeErrorText.setText("");
                    codeErrorText.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Showing happens only when the card is GONE and the email state is one of the two valid
     * states, so calling it again while visible does nothing. Hiding happens only when the card is
     * visible, and onEnd is handed to the end listener.
     */
    public void animateCodeCard(boolean show, CountDownTimer onEnd) {
        if (show) {
            if (this.codeCard.getVisibility() == View.GONE && (RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_NOT_USED
                    || RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_USED)) {
                submitButton.setEnabled(true);
                Animation slideDown = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up_fade_in);
                slideDown.setAnimationListener(new ShowStateOnAnimationEnd(this));
                // Clears the four digit boxes and hides the old error before the card appears, so
                // a new attempt starts empty.
                codeDigit1.setText("");
                codeDigit2.setText("");
                codeDigit3.setText("");
                codeDigit4.setText("");
                codeErrorText.setVisibility(View.GONE);
                this.codeCard.setVisibility(View.VISIBLE);
                this.codeCard.startAnimation(slideDown);
            }
            // Cleared even when nothing was shown, so a show call always releases the animation
            // guard.
            animating = false;
        } else {
            if (this.codeCard.getVisibility() == View.VISIBLE) {
                animating = true;
                TranslateAnimation trans = createSlideOutAnimation();
                trans.setAnimationListener(new ResetAndStartTimerListener(this, onEnd));
                this.codeCard.startAnimation(trans);
            }
        }
    }

    /**
     * Forward shows the header card, shrinks the register button to a square in the input row and
     * then hides it, shows the back arrow and locks the phone and country inputs. Backward slides
     * the code card out and chains a second slide-out through its end listener.
     */
    public void animateRegistrationCard(boolean forward) {

        if (forward) {
            Animation slideDown = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up_fade_in);
            slideDown.setAnimationListener(new HideLeftPanelOnAnimationEnd(this));
            this.headerCard.setVisibility(View.VISIBLE);
            // Measuring must come before the layout change, because the new size and the Y offset
            // both come from the heights read here.
            measureRegisterButton();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) registerButton.getLayoutParams();
            // Makes the button square with each side equal to the phone input's height, aligned to
            // the right edge.
            params.height = params.width = inputHeight;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            registerButton.setLayoutParams(params);

            ViewHelper.setTranslationY(registerButton, buttonTranslateY);

            registerButton.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);

            phoneInput.setEnabled(false);

            // getSelectedView() returns null when the spinner has no selected item, so the spinner
            // needs an adapter with a selection before this runs.
            countrySpinner.getSelectedView().setEnabled(false);
            countrySpinner.setEnabled(false);

            this.headerCard.startAnimation(slideDown);
        } else {
            countrySpinner.setFocusable(false);
            countrySpinner.setFocusableInTouchMode(false);
            countrySpinner.setOnFocusChangeListener(null);
            TranslateAnimation animation = createSlideOutAnimation();
            // This second animation is not started here; StartAnimationOnEnd receives it and runs
            // when the code card's slide-out ends.
            animation.setAnimationListener(new HideIconListenerPlaceholder(this));

            TranslateAnimation a = createSlideOutAnimation();

            a.setAnimationListener(new StartAnimationOnEnd(this, animation));

            this.codeCard.startAnimation(a);
        }
    }

    /**
     * On an error it also shows the text provider's cli container, records it as the pending view
     * and highlights the settings icon before marking the phone field.
     */
    public boolean validatePhone() {
        String phone = getFormattedPhone();
        boolean p = RegistrationValidator.isEmailValidated(getEncryptedPhone());
        String error = RegistrationValidator.getServerPhoneError(activity, phone);
        if (Helpers.isNotBlank(error)) {
            textProvider.cliContainer.setVisibility(View.VISIBLE);
            textProvider.pendingView = textProvider.cliContainer;
            textProvider.setIconHighlighted(textProvider.settingsIcon, true);
            showFieldError(this.phoneInput, error, true);
            return false;
        }
        showFieldError(this.phoneInput, null, p);
        return true;
    }

    /**
     * Ignored while another transition runs. Forward hides the visible card and passes a
     * PanelExpandTimer as its end action; backward disables the register button, re-measures it
     * and starts a PanelCollapseTimer.
     */
    public void animateRegisterButton(boolean forward, boolean animate) {
        if (!animating) {
            if (forward) {
                if (registerButton.getVisibility() == View.GONE && RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_NOT_USED
                        || RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_USED) {
                    animating = true;
                    PanelExpandTimer timer = new PanelExpandTimer(this, 500, 1);

                    // The code card has priority; only when it is not visible is the verify card
                    // asked to hide.
                    if (this.codeCard.getVisibility() == View.VISIBLE) {
                        animateCodeCard(false, timer);
                    } else {
                        animateVerifyCard(false, timer);
                    }

                }
            } else {
                if (registerButton.getVisibility() == View.VISIBLE && RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_NOT_USED
                        || RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_USED) {

                    registerButton.setEnabled(false);
                    animating = true;
                    measureRegisterButton();
                    // INVISIBLE rather than GONE keeps the arrow's space in the layout, so nearby
                    // views do not shift during the collapse.
                    backIcon.setVisibility(View.INVISIBLE);
                    new PanelCollapseTimer(this, 500, 1, animate).start();
                }
            }
        }
    }

    /**
     * Mirrors animateCodeCard for the verify card, with AnimationStartHandler on show and
     * AnimationTimerStarter receiving onEnd on hide.
     */
    public void animateVerifyCard(boolean show, CountDownTimer onEnd) {
        if (show) {
            if (verifyCard.getVisibility() == View.GONE && (RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_NOT_USED
                    || RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_USED)) {

                Animation slideDown = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up_fade_in);
                slideDown.setAnimationListener(new AnimationStartHandler(this));
                verifyCard.setVisibility(View.VISIBLE);
                verifyCard.startAnimation(slideDown);
            }
            animating = false;
        } else {
            if (verifyCard.getVisibility() == View.VISIBLE) {
                animating = true;
                TranslateAnimation trans = createSlideOutAnimation();
                trans.setAnimationListener(new AnimationTimerStarter(this, onEnd));
                verifyCard.startAnimation(trans);
            }
        }
    }

    /**
     * Passing true enables the continue container and secondary button and clears both flags;
     * passing false disables them and sets both flags. Null checks let it run even when either
     * view is missing.
     */
    public void setFormLocked(boolean locked) {
        if (locked) {
            loginDisabled = false;
            if (continueContainer != null) {
                continueContainer.setEnabled(true);
            }
            registerDisabled = false;
            if (secondaryButton != null) {
                secondaryButton.setEnabled(true);
            }
        } else {
            loginDisabled = true;
            if (continueContainer != null) {
                continueContainer.setEnabled(false);
            }

            registerDisabled = true;
            if (secondaryButton != null) {
                secondaryButton.setEnabled(false);
            }
        }
    }
}
