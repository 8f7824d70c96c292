package com.bravirio.de.gui.fragments.views;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.utils.AccountEmails;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.widgets.MaterialEditText;

import app.chat.inject.AppHelpers;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the views of the card entry form and swaps the card panel with one sub-panel at a time
 * through slide animations. The watchers and listeners in this package read its public fields
 * directly.
 */
public class CardFormView {
	
	public View root;
	private final View.OnClickListener clickListener;
	public RelativeLayout topLayout;
	public RelativeLayout continueLayout;
	public MaterialEditText extraField, nameField;
	public MaterialEditText numberField;
	public EditText cardPart1;
	public EditText cardPart2;
	public EditText cardPart3;
	public EditText cardPart4;
	public MaterialEditText cardHolderField;
	public MaterialEditText phoneField;
	public LinearLayout summaryLayout;
	public LinearLayout expiryLayout;
	public LinearLayout summaryPanel;
	public LinearLayout cardLayout;
	public SwitchCompat saveSwitch;
	public RelativeLayout footerLayout;
	public RelativeLayout sectionLayout;
	public RelativeLayout detailsLayout;
	Activity activity;
	public TextView titleText;
	public CardView cardView;
	public TextView subtitleText;
	public TextView dialCodeText;
	public TextView duplicateError;
	public TextView phoneError;
	public TextView hintText;
	public TextView countryText;
	public ImageView toggleIcon;
	public ImageView arrowIcon;
	public Button firstButton;
	public Button secondButton;
	public Button thirdButton;
	public Button fourthButton;
	
	public CardFormView(View root, Activity activity,  View.OnClickListener clickListener) {
		this.root = root;
		this.clickListener = clickListener;
		this.activity = activity;
		PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		topLayout = (RelativeLayout)root.findViewById(R.id.roaming_alert_layout);
		cardLayout = (LinearLayout)root.findViewById(R.id.expense_panel);
		expiryLayout = (LinearLayout)root.findViewById(R.id.expiry_panel);
		sectionLayout = (RelativeLayout)root.findViewById(R.id.section_selector);
		detailsLayout = (RelativeLayout)root.findViewById(R.id.details_panel);
		summaryLayout = (LinearLayout)root.findViewById(R.id.expense_summary_panel);
		summaryPanel = (LinearLayout)root.findViewById(R.id.account_panel);
		footerLayout = (RelativeLayout)root.findViewById(R.id.expense_footer);
		saveSwitch = (SwitchCompat)root.findViewById(R.id.save_card_switch);
		cardView =  (CardView)root.findViewById(R.id.expense_card);
		titleText = (TextView)root.findViewById(R.id.subscription_header_title_text);
		subtitleText = (TextView)root.findViewById(R.id.subscription_header_subtitle);
		
		continueLayout = (RelativeLayout)root.findViewById(R.id.expense_footer_continue_layout);
		continueLayout.setOnClickListener(clickListener);
		
		extraField = (MaterialEditText)root.findViewById(R.id.default_account);
		// The field is hidden, but isNumberValid still reads it and clears its helper text.
		extraField.setVisibility(View.GONE);
		nameField = (MaterialEditText)root.findViewById(R.id.number_account);
		nameField.addTextWatcher(new PasswordConfirmWatcher(this));
		numberField = (MaterialEditText)root.findViewById(R.id.card_number);
		numberField.addTextWatcher(new PasswordConfirmWatcherCopy(this));
		cardHolderField = (MaterialEditText)root.findViewById(R.id.card_holder_name);
		phoneField = (MaterialEditText)root.findViewById(R.id.card_phone_number);
		
		cardPart1 = (EditText)root.findViewById(R.id.number_part_1);
		cardPart2 = (EditText)root.findViewById(R.id.number_part_2);
		cardPart3 = (EditText)root.findViewById(R.id.number_part_3);
		cardPart4 = (EditText)root.findViewById(R.id.number_part_4);
		
		// Each of the four number parts has its own watcher that moves focus between parts.
		// getCardNumber joins the parts in this order.
		cardPart1.addTextChangedListener(new CardWatcher(this));
		cardPart2.addTextChangedListener(new PartTwoWatcher(this));
		cardPart3.addTextChangedListener(new PartThreeWatcher(this));
		cardPart4.addTextChangedListener(new CardFourWatcher(this));
		
		duplicateError = (TextView)root.findViewById(R.id.ca_service_number_error);
		
		phoneError = (TextView)root.findViewById(R.id.country_error_text);
		TextView countryLabel = (TextView)root.findViewById(R.id.country_label_text);
		dialCodeText = (TextView)root.findViewById(R.id.country_code_text);
		
		hintText = (TextView)root.findViewById(R.id.dialog_title_text);
		hintText.setText(R.string.label_billing_section_text);
		
		countryText = (TextView)root.findViewById(R.id.country_name_text);
		
		toggleIcon = (ImageView)root.findViewById(R.id.card_toggle_icon);
		toggleIcon.setTag("hide");
		
		arrowIcon = (ImageView)root.findViewById(R.id.section_icon);
		
		firstButton = (Button)root.findViewById(R.id.button_home);
		secondButton = (Button)root.findViewById(R.id.button_calls);
		thirdButton = (Button)root.findViewById(R.id.button_service);
		fourthButton = (Button)root.findViewById(R.id.button_contacts);
		
		// The toggle, arrow and four buttons share one click listener, which has to tell them
		// apart by view.
		BravirioUtils.setClickListeners(clickListener, toggleIcon, arrowIcon, firstButton, secondButton, thirdButton, fourthButton);

		root.findViewById(R.id.expense_panel_save_layout).setOnClickListener(clickListener);
		root.findViewById(R.id.credit_card_layout).setOnClickListener(clickListener);
		root.findViewById(R.id.expense_phone_layout).setOnClickListener(clickListener);
		root.findViewById(R.id.expense_expiry_panel_date).setOnClickListener(clickListener);
		root.findViewById(R.id.password_recovery).setOnClickListener(clickListener);
		
		// Elevation and StateListAnimator exist only from API level 21, so older devices skip this
		// block. Each view gets its own freshly loaded animator rather than a shared one.
		if(AppUtils.isSdkAtLeast(21)){
			toggleIcon.setElevation(activity.getResources().getInteger(R.integer.bg_elevation));
			StateListAnimator anim0 = AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.button_elevation);
			toggleIcon.setStateListAnimator(anim0);
			
			firstButton.setElevation(activity.getResources().getInteger(R.integer.bg_elevation));
			StateListAnimator anim01 = AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.button_elevation);
			firstButton.setStateListAnimator(anim01);
			
			secondButton.setElevation(activity.getResources().getInteger(R.integer.bg_elevation));
			StateListAnimator anim02 = AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.button_elevation);
			secondButton.setStateListAnimator(anim02);
			
			thirdButton.setElevation(activity.getResources().getInteger(R.integer.bg_elevation));
			StateListAnimator anim03 = AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.button_elevation);
			thirdButton.setStateListAnimator(anim03);
			
			fourthButton.setElevation(activity.getResources().getInteger(R.integer.bg_elevation));
			StateListAnimator anim04 = AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.anim.button_elevation);
			fourthButton.setStateListAnimator(anim04);
		}
		
		// A Locale with an empty language and only a region gives the country's name in the
		// device's default language. For example, region "DE" shows "Germany" on an English
		// device.
		Locale loc = new Locale("", AppPreferences.getCountry2LetterCode());
		countryText.setText(loc.getDisplayCountry());
		countryText.setOnClickListener(new CliMismatchClickListener(this));
		// Shows "+" followed by the stored prefix, e.g. prefix 49 gives "+49".
		dialCodeText.setText(new StringBuilder("+").append(AppPreferences.getCliPrefix()).toString()); 
		String number = null; 
		// Any failure while reading the stored number leaves number null, so the phone field stays
		// empty.
		try{
			number = AppPreferences.getCli();
		}catch(Exception ex){}
		if(AppHelpers.Helpers.isNotBlank(number)){
			// The stored number is filled in only if formatting it for the current country gives a
			// non-blank result.
			String cleanedNumber = PhoneNumberUtils2.formatNumber(number, AppPreferences.getCountry2LetterCode(), false, false);
			if(AppHelpers.Helpers.isNotBlank(cleanedNumber)){
				phoneField.setText(cleanedNumber);
			}
		}
		
	}
	
	/**
	 * Buttons are re-enabled for every id. An id that matches no case changes nothing else.
	 */
	public void showSection(int switchSection) {
		setButtonsEnabled(true);
		switch(switchSection){
		case R.id.account_panel:
			revealView(summaryPanel);
			break;
		case R.id.expiry_panel:
			revealView(expiryLayout);
			break;
		case R.id.details_panel:
			revealView(detailsLayout);
			break;
		// The summary panel is not swapped with the card panel. It opens together with the details
		// panel and arrow, while the hint and second button are hidden and the phone field is
		// locked.
		case R.id.expense_summary_panel:
			if(switchSection == R.id.expense_summary_panel){
                phoneField.setEnabled(false);
                Animation revealAnimation0 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_down_fade_in);
                detailsLayout.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                if(detailsLayout.getVisibility() == View.GONE){
          		  detailsLayout.setVisibility(View.VISIBLE);
          		  detailsLayout.startAnimation(revealAnimation0);
                }
                summaryLayout.setVisibility(View.VISIBLE);
                summaryLayout.startAnimation(revealAnimation0);
			}
			break;
			case R.id.section_selector:
			revealView(sectionLayout);
			break;
		}
	}
	
	/**
	 * Sets or clears the field's helper text as a side effect. Passes only if the text satisfies
	 * AccountEmails.isValidEmail and is at most 50 characters long.
	 */
	public boolean isCardHolderValid(){
		String cardholder = cardHolderField.getText().toString();

		if(!AccountEmails.isValidEmail(cardholder)){
			cardHolderField.setHelperText(activity.getString(R.string.label_validation_name2));
			return false;
		}else if(cardholder.length() > 50){
			cardHolderField.setHelperText(activity.getString(R.string.cardholder_limit_error));
			return false;
		}else{
			cardHolderField.setHelperText(null);
			return true;
		}
	}
	
	/**
	 * Passes when numberField holds 5 to 50 characters, counted before trimming, and matches
	 * nameField after trimming and ignoring case. For example, "Abcde " matches "abcde".
	 */
	public boolean isNumberValid(){
		String permitView = numberField.getText().toString();
		String permit = nameField.getText().toString();
		String code = extraField.getText().toString();
		if(permitView.length() < 5 || permitView.length() > 50){
			numberField.setHelperText(activity.getString(R.string.name_length_error));
			nameField.setHelperText(activity.getString(R.string.name_length_error));
			return false;	
		}else	if(!AppHelpers.Helpers.equalsIgnoreCaseTrimmed(permit, permitView)){
			numberField.setHelperText(activity.getResources().getString(R.string.label_number_error));

			return false;
		} else {
			extraField.setHelperText(null);
			nameField.setHelperText(null);
			numberField.setHelperText(null);
			
			extraField.setHelperText(null);
			return true;
		}
	}
	
	/**
	 * Joins dial code and phone and removes every "+". For example, "+49" and "1701234" give
	 * "491701234". A blank result becomes "".
	 */
	public String getPhoneNumber(){
		String userInput = new StringBuilder("").append(dialCodeText.getText()).append(phoneField.getText()).toString();
		if(AppHelpers.Helpers.isNotBlank(userInput)){
			userInput = userInput.replace("+", "");
		}else{
			userInput = "";
		}
		return userInput;
		
	}

	/**
	 * Joins the four parts in order. Empty parts add nothing, so the result can be shorter than a
	 * full card number.
	 */
	public String getCardNumber(){
		String cardNumber = new StringBuilder("").append(cardPart1.getText()).append(cardPart2.getText()).append(cardPart3.getText()).append(cardPart4.getText()).toString();
		return cardNumber;
	}
	
	/**
	 * Same join as getPhoneNumber but keeps the "+", e.g. "+491701234".
	 */
	public String getPhoneWithPrefix(){
		String cardNumber = new StringBuilder("").append(dialCodeText.getText()).append(phoneField.getText()).toString();
		return cardNumber;
	}
	
	/**
	 * Closes at most one open panel, checked in this order: expiry, section, summary, details,
	 * account. Returns true if a closing animation started and false if nothing was open.
	 */
	public boolean closeOpenSection() {
		Animation nothingDown = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.no_slide);
		if(expiryLayout.getVisibility() == View.VISIBLE){
			Animation explodeDown = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up2);
			explodeDown.setAnimationListener(new HideExpiryShowCardListener(this, nothingDown));
			expiryLayout.startAnimation(explodeDown);
			return true;
		}else if(sectionLayout.getVisibility() == View.VISIBLE){
			Animation explodeDown0 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up2);
			explodeDown0.setAnimationListener(new HideSectionShowCardListener(this, nothingDown));
			sectionLayout.startAnimation(explodeDown0);
			return true;
		} else if(summaryLayout.getVisibility() == View.VISIBLE){
			Animation explodeUp0 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up2);
			explodeUp0.setAnimationListener(new CloseSummaryListener(this));
			Animation revealAnimation0 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up2);
			revealAnimation0.setAnimationListener(new HideDetailsRevealCardListener(this, nothingDown));
			summaryLayout.startAnimation(explodeUp0);
			detailsLayout.startAnimation(revealAnimation0);
			return true;
		}else if(detailsLayout.getVisibility() == View.VISIBLE){
			Animation explodeDown1 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up2);
			explodeDown1.setAnimationListener(new HideDetailsRestoreCardListener(this, nothingDown));
			detailsLayout.startAnimation(explodeDown1);
			return true;
		}else if(summaryPanel.getVisibility() == View.VISIBLE){
			Animation explodeDown0 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up2);
			explodeDown0.setAnimationListener(new HideAccountShowCardListener(this, nothingDown));
			summaryPanel.startAnimation(explodeDown0);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only the summary panel id has a collapse; any other id does nothing.
	 */
	public void collapseSection(int switchSection) {
		if(switchSection == R.id.expense_summary_panel){
			Animation explodeUp0 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up2);
			explodeUp0.setAnimationListener(new HideSummaryListener(this));
			Animation explodeDown2 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_down_fade_out);
			Animation explodeDown3 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out_4_secs);
			explodeDown2.setAnimationListener(new HideIconListener(this));
			arrowIcon.startAnimation(explodeDown2);
			
			
			// The hint and button are made visible before their animation starts, so the animation
			// is seen.
			hintText.setVisibility(View.VISIBLE);
			secondButton.setVisibility(View.VISIBLE);
			hintText.startAnimation(explodeDown3);
			secondButton.startAnimation(explodeDown3);
			summaryLayout.startAnimation(explodeUp0);
		}
	}
	
	/**
	 * The card panel animates out first. RevealEndListener then removes it and animates the target
	 * panel in.
	 */
	public void revealView(View revealingLayout){
		final Animation hidingAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_down_fade_out);
		final Animation revealingAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_down_fade_in);
		hidingAnimation.setAnimationListener(new RevealEndListener(this, revealingLayout, revealingAnimation));
		cardLayout.startAnimation(hidingAnimation);
	}
	
	/**
	 * Both the dial code and the phone field must be non-blank. phoneError is shown or hidden to
	 * match the result.
	 */
	public boolean isPhoneValid(){
		if(AppHelpers.Helpers.isBlankText(dialCodeText.getText()) || AppHelpers.Helpers.isBlankText(phoneField.getText())){
			phoneError.setText(activity.getResources().getString(R.string.error_phone));
			phoneError.setVisibility(View.VISIBLE);
			return false;
		} else {
			phoneError.setVisibility(View.GONE);
			return true;
		}
	}
	
	/**
	 * Returns true only when the joined card number is already listed under this phone number in
	 * the stored validation map. Any other outcome increments the stored check count and shows the
	 * error.
	 */
	public boolean isCardUnique(){
		String cardNumber = getCardNumber();
		if(AppHelpers.Helpers.isNotBlank(cardNumber) && AppPreferences.getValidationNumberMap().containsKey(getPhoneNumber())
				&& ((ArrayList)AppPreferences.getValidationNumberMap().get(getPhoneNumber())).contains(cardNumber)){
			duplicateError.setVisibility(View.GONE);
			return true;
		} else {
			int checkAttempts = AppPreferences.getValidationCheckCount();
			AppPreferences.setValidationCheckCount(activity.getApplicationContext(), checkAttempts + 1);
			duplicateError.setText(R.string.payment_card_no_credit);
			duplicateError.setVisibility(View.VISIBLE);
			return false;
		}
	}
	
	public void setButtonsEnabled(boolean flag){
		firstButton.setEnabled(flag);
		secondButton.setEnabled(flag);
		fourthButton.setEnabled(flag);
		thirdButton.setEnabled(flag);
	}
	
}
