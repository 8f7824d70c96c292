/*
 * Drives the sliding help panel on the login screen. Touching one of four top icons fills a shared
 * container with a settings, help, question or country-list view, slides the panel up, and lets
 * PopupOpenListener grow the content from the touch point. hidePanel shrinks the content back to
 * that point, then HideLAndAnimateFListener and PanelHideListener slide the panel down and hide
 * it. pivotX and pivotY carry the touch point between these steps, and pendingView holds a number
 * warning from CliValidationWatcher until settings next opens.
 */
package com.bravirio.de.gui.fragments.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.gui.fragments.LoginRegistrationFragment;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.widgets.MaterialEditText;

/**
 * Also serves as the touch listener for the top icons and the close button, and as the image
 * getter for the feedback hint's HTML.
 */
public class SupportHelpView implements View.OnTouchListener, Html.ImageGetter {
	/**
	 * Names used as link placeholders: bindTexts formats them into string resources, and
	 * setLinkedHtml matches link URLs that contain them.
	 */
	public static enum LinkKind {
		REQUEST_LOGIN_DATA, 
		SUPPORT,
		EXCEPTION	
	}
	
	public final LinearLayout cliContainer;
	public final LinearLayout cliWarningLayout;
	public final ImageView settingsIcon;
	public final ImageView helpIcon;
	public final ImageView loginIcon;
	public final ImageView menuIcon;
	public final RelativeLayout panel;
	/**
	 * The inner popup whose grow and shrink animations run inside the panel. It is package-visible
	 * so the animation listeners can show and hide it.
	 */
	final LinearLayout contentView;

	/**
	 * Holds the single view chosen by the last touched icon; it is emptied before each opening.
	 */
	private final RelativeLayout container;
	/**
	 * Touch point relative to the activity's content root. onTouch writes it, and
	 * PopupOpenListener and hidePanel read it as the animation pivot.
	 */
	float pivotX = 0;
	float pivotY = 0;

	private final Button closeButton;

	/**
	 * cliPanelView, helpView and loginView are inflated once and moved in and out of the container
	 * on each opening.
	 */
	private final View cliPanelView;
	private final LinearLayout helpOfflineLayout;
	private final LinearLayout helpOnlineLayout;
	private final View helpView;
	private final View loginView;
	
	final Activity activity;
	final LoginRegistrationFragment fragment;
	private final View rootView;
	private final int statusBarHeight;
	/**
	 * Assigned only by buildCountryList, which must have run before the menu icon is touched,
	 * because onTouch adds this list to the container.
	 */
	public LinearLayout countryList;
	/**
	 * The number warning waiting to be revealed. CliValidationWatcher sets it, and it is cleared
	 * once the settings view opens and starts its reveal.
	 */
	public View pendingView;

	static {
		SupportHelpView.class.getSimpleName();
	}

	/**
	 * Looks up the panel views in the activity's layout, so the activity's content must already be
	 * set. It then registers itself for touches and inflates the three content views without a
	 * parent.
	 */
	public SupportHelpView(Activity activity, LoginRegistrationFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
		settingsIcon = (ImageView) activity.findViewById(R.id.iconTopSettings);
		helpIcon = (ImageView) activity.findViewById(R.id.iconTopHelp);
		loginIcon = (ImageView) activity.findViewById(R.id.iconTopLogin);
		menuIcon = (ImageView) activity.findViewById(R.id.iconTopMenu);
		panel = (RelativeLayout) activity.findViewById(R.id.layoutHelpPanel);
		contentView = (LinearLayout) activity.findViewById(R.id.containerPopup);
		container = (RelativeLayout) activity.findViewById(R.id.layoutHelpContainer);
		closeButton = (Button) activity.findViewById(R.id.buttonHelpClose);
		TextView titleBar = (TextView) activity.findViewById(R.id.panelTitle);

		helpIcon.setOnTouchListener(this);
		settingsIcon.setOnTouchListener(this);
		loginIcon.setOnTouchListener(this);
		menuIcon.setOnTouchListener(this);
		closeButton.setOnTouchListener(this);
		LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
		cliPanelView = inflater.inflate(R.layout.fragment_user_settings, null, false);
		helpView = inflater.inflate(R.layout.fragment_login_help, null, false);
		helpOnlineLayout = (LinearLayout) helpView.findViewById(R.id.containerHelpOnline);
		helpOfflineLayout = (LinearLayout) helpView.findViewById(R.id.containerHelpOffline);
		loginView = inflater.inflate(R.layout.fragment_login_questions, null, false);
		rootView = activity.findViewById(android.R.id.content);
		statusBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.status_bar_height_portrait);
		cliContainer = (LinearLayout) cliPanelView.findViewById(R.id.containerCliList);
		cliWarningLayout = (LinearLayout) cliPanelView.findViewById(R.id.layoutSettingsCliWarning);
			
		// Texts are bound last because bindTexts looks up children in all three inflated views.
		bindTexts();
	}

	/**
	 * Resolves img sources in the feedback hint's HTML: "ic_edit.png" maps to the edit icon,
	 * tinted green, held at level 0 of a LevelListDrawable and bounded to a 16dp square.
	 */
	@Override
	public Drawable getDrawable(String source) {
		int dp = (int) AppHelpers.Helpers.dpToPxScaled(16, activity.getApplicationContext());
		int resId = 0;
		if (source.equals("ic_edit.png")) {
			resId = R.drawable.btn_edit_icon_green;
		}
		final LevelListDrawable d = new LevelListDrawable();
		Drawable empty = activity.getResources().getDrawable(resId);
		empty.setColorFilter(this.activity.getResources().getColor(R.color.color_icon_green), PorterDuff.Mode.SRC_IN);
		d.addLevel(0, 0, empty);
		// Html.fromHtml lays the image out using the bounds the getter sets, so they are set
		// before returning.
		d.setBounds(0, 0, dp, dp);

		return d;
	}	

	/**
	 * Acts only on ACTION_DOWN and consumes it by returning true; every other action returns
	 * false. The close button starts hidePanel, while an icon records the pivot, swaps the
	 * container's content, hides the soft keyboard and animates the panel open.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			result = true;
			int id = v.getId();
			if (id == R.id.buttonHelpClose) {
				hidePanel ();
			} else {
				switch (id) {
				case R.id.iconTopSettings:
				case R.id.iconTopHelp:
				case R.id.iconTopLogin:
				case R.id.iconTopMenu:
					// allow for notificationbar height
					int[] loc = new int[2];
					rootView.getLocationOnScreen(loc);
					// Raw screen position minus the root's screen offset. E.g. raw y 300 with the
					// root at y 48 below a 48px bar gives pivot y 252.
					pivotX = event.getRawX() - loc[0];
					pivotY = event.getRawY() - loc[1];
					// A view can have only one parent, so the previous content is removed before a
					// reused view is added again.
					container.removeAllViews();
					// The keyboard is hidden only when some view holds focus, and that view is
					// passed to hideSoftKeyboard.
					if (activity.getCurrentFocus() != null) {
						BravirioUtils.hideSoftKeyboard(activity.getApplicationContext(), activity.getCurrentFocus());
					}
					switch (v.getId()) {
					case R.id.iconTopLogin:
						// Opening a view clears the highlight animation on its icon.
						setIconHighlighted(loginIcon, false);
						container.addView(loginView);
						break;
					case R.id.iconTopHelp:
						setIconHighlighted(helpIcon, false);
						container.addView(helpView);
						break;
					case R.id.iconTopSettings:
						{
						setIconHighlighted(settingsIcon, false);
						container.addView(cliPanelView);
						// A pending warning plays push_down_in and is then cleared, so it animates
						// only on the first settings opening after it was set.
						if (pendingView != null) {
							// reveal the pending cli warning
							Animation fadeIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_down_in);
							fadeIn.setAnimationListener(new ShowViewListener(this, pendingView));
							pendingView.startAnimation(fadeIn);
							pendingView = null;
						}
						break;
						}
					// The menu icon shows the list built by buildCountryList.
					case R.id.iconTopMenu:
						container.addView(countryList);
						break;
					}
					
					// Show the panel and slide it in.
					Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.keyboard_slide_up);
					animation.setAnimationListener(new PopupOpenListener(this));
					// The panel is made visible before its slide starts so that the animation is
					// drawn.
					panel.setVisibility(View.VISIBLE);
					panel.startAnimation(animation);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Fills the static texts of the help, question and number-warning views from string resources.
	 * Lines that carry links get LinkMovementMethod so their ClickableSpans receive clicks, and
	 * their HTML goes through setLinkedHtml.
	 */
	public void bindTexts() {
		// login help 
		TextView text = (TextView) helpView.findViewById(R.id.messageIntroLine);
		text.setText(R.string.popup_forgot_login_data_message0);
		text = (TextView) helpView.findViewById(R.id.messageLine1);
		text.setText(R.string.popup_forgot_login_data_message1);
		text = (TextView) helpView.findViewById(R.id.messageLine2);
		text.setText(R.string.popup_forgot_login_data_message2);
		text = (TextView) helpView.findViewById(R.id.messageLine3);
		text.setText(R.string.popup_forgot_login_data_message3);
		text = (TextView) helpView.findViewById(R.id.messageLine4);
		text.setText(R.string.popup_forgot_login_data_message4);
		String texx = activity.getString(R.string.popup_forgot_login_data_message5);
		// The format arguments are enum constants, so the placeholders receive their names, such
		// as REQUEST_LOGIN_DATA and SUPPORT.
		texx = String.format(texx, LinkKind.REQUEST_LOGIN_DATA, LinkKind.SUPPORT);
		TextView message5 = (TextView) helpView.findViewById(R.id.messageLine5);
		message5.setLinksClickable(true);
		message5.setMovementMethod(LinkMovementMethod.getInstance());
		setLinkedHtml(message5, texx);
		
		// questions help
		TextView titleBar = (TextView) loginView.findViewById(R.id.feedbackPanelTitle);
		titleBar.setText(R.string.title_send_feedback);
		text = (TextView) loginView.findViewById(R.id.messageTextLine1);
		text.setText(R.string.login_questions_informative_type_feedback);
		text = (TextView) loginView.findViewById(R.id.messageTextLine2);
		text.setText(R.string.popup_send_feedback_message1);
		text = (TextView) loginView.findViewById(R.id.messageTextLine3);
		text.setText(R.string.popup_send_feedback_message2);
		text = (TextView) loginView.findViewById(R.id.messageserverDate);
		// Passing this as the image getter makes img tags in the hint resolve through getDrawable.
		text.setText(Html.fromHtml(activity.getResources().getString(R.string.popup_send_feedback_server_hint), this, null));
		text = (TextView) loginView.findViewById(R.id.messageTextLine4);
		text.setLinksClickable(true);
		text.setMovementMethod(LinkMovementMethod.getInstance());
		texx = activity.getString(R.string.popup_send_feedback_message4);
		texx = String.format(texx, LinkKind.SUPPORT);
		setLinkedHtml(text, texx);

		// cli warning
		titleBar = (TextView) cliPanelView.findViewById(R.id.cliPanelTitle);
		titleBar.setText(R.string.title_help_cli_warning);
		text = (TextView) cliPanelView.findViewById(R.id.messageCliDetails);
		text.setText(R.string.dialog_cli_change_details);
		text = (TextView) cliPanelView.findViewById(R.id.messageCliDetailsAndroid);
		text.setText(R.string.dialog_cli_change_details_android);
		text = (TextView) cliPanelView.findViewById(R.id.messageCliDetailsCheck);
		text.setText(R.string.dialog_cli_change_details_check);
		text = (TextView) cliPanelView.findViewById(R.id.messageCliWarning);
		text.setText(R.string.dialog_cli_change_warning);
		text = (TextView) cliPanelView.findViewById(R.id.messageCliSupport);
		text.setText(R.string.login_popup_cli_change_message3);
		text = (TextView) cliPanelView.findViewById(R.id.messageTextCliSupportLink);
		text.setLinksClickable(true);
		text.setMovementMethod(LinkMovementMethod.getInstance());
		texx = activity.getString(R.string.login_popup_cli_change_message4);
		texx = String.format(texx, LinkKind.SUPPORT);
		setLinkedHtml(text, texx);
		
	}

	/**
	 * Returns false and does nothing when the panel is not visible. Otherwise it starts a 300 ms
	 * shrink of contentView toward the stored pivot and returns true, while the panel stays
	 * visible until the chained listeners finish.
	 */
	public boolean hidePanel() {
		boolean result;
		if (panel.getVisibility() == View.VISIBLE) {
			result = true;
			// animate hiding the view
			Animation growAnim = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.ABSOLUTE, pivotX, 
					ScaleAnimation.ABSOLUTE, pivotY);
			// fillAfter is false, so the content returns to full scale after shrinking;
			// HideLAndAnimateFListener hides it when the shrink ends.
			growAnim.setFillAfter(false);
			growAnim.setDuration(300);
			growAnim.setInterpolator(new DecelerateInterpolator());

			growAnim.setAnimationListener(new HideLAndAnimateFListener(this));
			contentView.startAnimation(growAnim);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Builds a new vertical list with one padded, clickable row per phone candidate, replacing any
	 * earlier list; clicking a row copies its text into the phone input. An empty candidate list
	 * gives an empty padded layout.
	 */
	public void buildCountryList() {
		countryList = new LinearLayout(activity.getApplicationContext());
		int pad = (int) AppHelpers.Helpers.dpToPxScaled(12, activity.getApplicationContext());
		countryList.setPadding(pad, pad, pad, pad);
		countryList.setOrientation(LinearLayout.VERTICAL);
		for (String phoneString : RegistrationFormView.RegistrationValidator.phoneCandidates) {
			TextView tv = new TextView(activity.getApplicationContext());
			tv.setPadding(0, pad, 0, pad);
			tv.setText(phoneString);
			tv.setTextColor(activity.getResources().getColor(R.color.color_text_inverse));
			// COMPLEX_UNIT_PX is used because getDimension already returns pixels.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.edittext_size));
			tv.setBackgroundResource(R.drawable.layout_text_ripple);
			tv.setOnClickListener(new CountrySuggestionClickListener(this, tv));
			countryList.addView(tv);
		}
	}

	/**
	 * Shows exactly one of the online and offline help sections.
	 */
	public void setHelpOnlineVisible(boolean onlineState) {
		if (onlineState) {
			helpOnlineLayout.setVisibility(View.VISIBLE);
			helpOfflineLayout.setVisibility(View.GONE);
		} else {
			helpOnlineLayout.setVisibility(View.GONE);
			helpOfflineLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A highlight plays push_down_in on the icon, and IconTintListener tints it; passing false
	 * only clears the running animation.
	 */
	public void setIconHighlighted(ImageView iconView, boolean highlight) {
		if (highlight) {
			Animation fade = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_down_in);
			fade.setAnimationListener(new IconTintListener(this, iconView));
			iconView.startAnimation(fade);
		} else {
			iconView.clearAnimation();
		}
	}

	/**
	 * Whichever field changes, the watcher compares both against the expected values. After the
	 * first mismatch it removes itself, so another call is needed to watch again.
	 */
	public void bindCliValidation(TextView cliField, MaterialEditText cliCountryField, String expectedCode, String expectedCountry) {
		// validate on change of either field
		CliValidationWatcher watcher = new CliValidationWatcher(this, expectedCode, cliField, expectedCountry, cliCountryField);
		cliField.addTextChangedListener(watcher);
		cliCountryField.addTextWatcher(watcher);
	}

	// Replaces the placeholder links with in-app click handlers.
	@SuppressLint("NewApi")
	public void setLinkedHtml(TextView view, String htmlString) {
		// Spans are fetched once from the original text as an array, so replacing spans inside the
		// loop does not disturb the iteration.
		Spanned spanned = Html.fromHtml(htmlString);
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		int start2 = 0;
		int end2 = spanned.length();
		URLSpan[] urls = builder.getSpans(start2, end2, URLSpan.class);

		for (URLSpan span2 : urls) {
			if (AppHelpers.Helpers.isNotBlank(span2.getURL())) {
				// SUPPORT is tested first, so a URL containing both names gets the support
				// handler, and URLs containing neither keep their URLSpan. Each new span copies
				// the old span's range and flags.
				if (span2.getURL().contains(LinkKind.SUPPORT.toString())) {
					int start = builder.getSpanStart(span2);
					int end = builder.getSpanEnd(span2);
					int flags = builder.getSpanFlags(span2);
					builder.setSpan(new SupportLinkSpan(this), start, end, flags);
					builder.removeSpan(span2);
				} else if (span2.getURL().contains(LinkKind.REQUEST_LOGIN_DATA.toString())) {
					int start = builder.getSpanStart(span2);
					int end = builder.getSpanEnd(span2);
					int flags = builder.getSpanFlags(span2);
					builder.setSpan(new PasswordRecoveryLinkSpan(this), start, end, flags);
					builder.removeSpan(span2);
				}
			}
		}
		view.setText(builder);
	}


}
