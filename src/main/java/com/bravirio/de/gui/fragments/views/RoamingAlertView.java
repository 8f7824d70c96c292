package com.bravirio.de.gui.fragments.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.ColorPalettes;

/**
 * Binds the settings screen's option rows to the given listeners. It hides rows that the device or
 * country does not support, then restores the roaming alert switch from the default shared
 * preferences.
 */
public class RoamingAlertView {
	public View rootView;
	private final SharedPreferences prefs;
	public SwitchCompat roamingSwitch;
	private final Context appContext;
	public RelativeLayout roamingLayout;
	private final View.OnClickListener clickListener;
	private final View.OnTouchListener touchListener;
	
	public RoamingAlertView(View rootView, Activity activity, View.OnClickListener clickListener, View.OnTouchListener touchListener,CompoundButton.OnCheckedChangeListener roamingAlertListener) {
		this.rootView = rootView;
		this.clickListener = clickListener;
		this.touchListener = touchListener;
		// Only the application context is kept; the activity itself is not stored in this object.
		this.appContext = activity.getApplicationContext();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		
		// These ids must exist in rootView's layout. If roaming_alert is missing, roamingSwitch is
		// null and restoreRoamingAlert at the end of the constructor throws.
		roamingSwitch = (SwitchCompat)rootView.findViewById(R.id.roaming_alert);
		roamingLayout = (RelativeLayout)rootView.findViewById(R.id.roaming_alert_layout);
		
		rootView.findViewById(R.id.options_general).setOnClickListener(clickListener);
		rootView.findViewById(R.id.options_call_billing).setOnClickListener(clickListener);
		rootView.findViewById(R.id.options_user).setOnClickListener(clickListener);
		rootView.findViewById(R.id.options_privacy_security).setOnClickListener(clickListener);
		rootView.findViewById(R.id.options_notifications).setOnClickListener(clickListener);
		// The back row gets the touch listener, not the click listener shared by the other rows.
		rootView.findViewById(R.id.options_back_layout).setOnTouchListener(touchListener);
		// ARGB with alpha 0, so the back row's own background is fully transparent.
		rootView.findViewById(R.id.options_back_layout).setBackgroundColor(0x00000000);
		// The privacy and security row is shown only on API level 23 and above; applyTheme makes
		// the same split.
		if(!AppUtils.isSdkAtLeast(23)){
			rootView.findViewById(R.id.options_privacy_security).setVisibility(View.GONE);

		}
		// notification options are only offered for Australia and Canada
		if(!"aus".equalsIgnoreCase(AppPreferences.getCountry3LetterCode())
		&& !"can".equalsIgnoreCase(AppPreferences.getCountry3LetterCode())){
			rootView.findViewById(R.id.options_notifications).setVisibility(View.GONE);
		}
		// Must run after roamingSwitch has been looked up above.
		restoreRoamingAlert();
	}
	
	/**
	 * SRC_IN keeps each background drawable's shape and replaces its colour with the palette
	 * shade.
	 */
	public void applyTheme(){
		rootView.findViewById(R.id.options_general_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.BLUE,200), PorterDuff.Mode.SRC_IN);
		
		// The default scheme uses white headings with secondary highlight accents. The alternate
		// scheme uses secondary headings with primary accents.
		if(!AppPreferences.isCustomTheme()){
			rootView.findViewById(R.id.options_call_billing_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.BLUE,200), PorterDuff.Mode.SRC_IN);
			rootView.findViewById(R.id.options_security_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.BLUE,200), PorterDuff.Mode.SRC_IN);
			// Below API 23 the privacy row is hidden, so only the user row is tinted there. The
			// user row is pink in both cases.
			if(!AppUtils.isSdkAtLeast(23)){
				rootView.findViewById(R.id.options_user_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.PINK,200), PorterDuff.Mode.SRC_IN);
			}else{
				rootView.findViewById(R.id.options_privacy_security_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.BLUE,200), PorterDuff.Mode.SRC_IN);
				rootView.findViewById(R.id.options_user_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.PINK,200), PorterDuff.Mode.SRC_IN);
			}
			((TextView)rootView.findViewById(R.id.options_billing_call_head)).setTextColor(appContext.getResources().getColor(R.color.white));
			((TextView)rootView.findViewById(R.id.options_billing_call_tag)).setTextColor(appContext.getResources().getColor(R.color.highlight_secondary));
			
			((TextView)rootView.findViewById(R.id.options_user_tag)).setTextColor(appContext.getResources().getColor(R.color.white));
			((TextView)rootView.findViewById(R.id.options_user_icon)).setTextColor(appContext.getResources().getColor(R.color.highlight_secondary));
			
			((TextView)rootView.findViewById(R.id.options_notifications_tag)).setTextColor(appContext.getResources().getColor(R.color.white));
			((TextView)rootView.findViewById(R.id.options_notifications_icon)).setTextColor(appContext.getResources().getColor(R.color.highlight_secondary));
		}else{
			// In the alternate scheme the privacy row is tinted whatever the API level.
			rootView.findViewById(R.id.options_call_billing_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.BLUE,200), PorterDuff.Mode.SRC_IN);
			rootView.findViewById(R.id.options_user_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.PINK,200), PorterDuff.Mode.SRC_IN);
			rootView.findViewById(R.id.options_security_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.BLUE,200), PorterDuff.Mode.SRC_IN);
			rootView.findViewById(R.id.options_privacy_security_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.BLUE,200), PorterDuff.Mode.SRC_IN);

			((TextView)rootView.findViewById(R.id.options_billing_call_head)).setTextColor(appContext.getResources().getColor(R.color.highlight_secondary));
			((TextView)rootView.findViewById(R.id.options_billing_call_tag)).setTextColor(appContext.getResources().getColor(R.color.highlight_primary));

			((TextView)rootView.findViewById(R.id.options_user_tag)).setTextColor(appContext.getResources().getColor(R.color.highlight_secondary));
			((TextView)rootView.findViewById(R.id.options_user_icon)).setTextColor(appContext.getResources().getColor(R.color.highlight_primary));

			((TextView)rootView.findViewById(R.id.options_notifications_tag)).setTextColor(appContext.getResources().getColor(R.color.highlight_secondary));
			((TextView)rootView.findViewById(R.id.options_notifications_icon)).setTextColor(appContext.getResources().getColor(R.color.highlight_primary));

		}
		// The back row gets the same tint in both schemes.
		rootView.findViewById(R.id.options_back_bg).getBackground().setColorFilter(ColorPalettes.getShade(ColorPalettes.ColorName.BLUE,200), PorterDuff.Mode.SRC_IN);
		

	}
	
	/**
	 * A missing preference reads as true, so the alert is on until a false value is stored under
	 * this key.
	 */
	public void restoreRoamingAlert() {
		roamingSwitch.setChecked(prefs.getBoolean("DIALOG_ROAMING_ALERT_CHECKED", true));
	}
	

	/**
	 * Sets every label from string resources. It can be called again to reapply them.
	 */
	public void applyLabels(){
		((TextView)rootView.findViewById(R.id.options_header)).setText(R.string.settings);
		((TextView)rootView.findViewById(R.id.options_description)).setText(R.string.select_to_edit);
		((TextView)rootView.findViewById(R.id.options_description_head)).setText(R.string.general);
		((TextView)rootView.findViewById(R.id.options_description_tag)).setText(R.string.general_settings);
		((TextView)rootView.findViewById(R.id.options_billing_call_head)).setText(R.string.billing_calling);
		((TextView)rootView.findViewById(R.id.options_billing_call_tag)).setText(R.string.billing_preferences);
		((TextView)rootView.findViewById(R.id.options_call_billing_tag)).setText(R.string.billing_plan);
		((TextView)rootView.findViewById(R.id.options_call_billing_icon)).setText(R.string.label_webicon_const);
		((TextView)rootView.findViewById(R.id.options_user_tag)).setText(R.string.user_options);
		((TextView)rootView.findViewById(R.id.options_user_icon)).setText(R.string.label_user_icon_const);
		((TextView)rootView.findViewById(R.id.options_security_head)).setText(R.string.security);
		((TextView)rootView.findViewById(R.id.options_security_tag)).setText(R.string.security_feature);
		((TextView)rootView.findViewById(R.id.options_privacy_security_tag)).setText(R.string.privacy);
		((TextView)rootView.findViewById(R.id.options_notifications_tag)).setText(R.string.notifications);
		((TextView) rootView.findViewById(R.id.options_notifications_icon)).setText(R.string.label_settings_const);
	}
}
