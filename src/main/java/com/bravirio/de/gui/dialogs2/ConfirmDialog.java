/*
 * Builds the app's custom dialogs from layout resources: one-button messages, two-button
 * confirmations with or without a title, and a country spinner. Each show method inflates a
 * layout, removes the title bar, fills in the message and the upper-cased button labels, and wires
 * the caller's click listener. It then returns this dialog without showing it, so the caller still
 * has to call show(). For the two-button and spinner variants, fitsInWidth chooses between a
 * side-by-side layout and a stacked layout. The checkbox found by a show method stays reachable
 * afterwards through isCheckBoxChecked and setCheckBoxChecked.
 */
package com.bravirio.de.gui.dialogs2;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravirio.de.R;
import com.bravirio.de.gui.country.adapter.CountryAdapter;
import com.bravirio.de.utils.BravirioUtils;

public class ConfirmDialog extends Dialog {

	private static final String	TAG	= ConfirmDialog.class.getSimpleName();
    /**
     * Assigned by every show method except showSpinnerDialog. The checkbox accessors need one of
     * those methods to have run first, because the field is null until then.
     */
    private CheckBox checkBox;
	
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Message from a string resource with one button, using dialog_2. A false isCheckBoxVisible
	 * hides the checkbox with GONE, so it takes no space.
	 */
	public Dialog showMessageRes(Context context, int buttonText, int message, boolean isCheckBoxVisible, View.OnClickListener listener){

		View view = View.inflate(context, R.layout.dialog_2, null);
        // requestWindowFeature has to come before setContentView, because the window refuses
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_auto_nv);
        if (!isCheckBoxVisible)
            checkBox.setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.message)).setText(message);
        Button button_ok = (Button)view.findViewById(R.id.button_positive);
        // The caller's listener receives the click. Nothing here dismisses the dialog, so closing
        // it is up to that listener.
        button_ok.setOnClickListener(listener);
        button_ok.setText(context.getResources().getString(buttonText).toUpperCase());

		return this;
	}
	
	/**
	 * Same as showMessageRes, but the message is given as a plain string.
	 */
	public Dialog showMessageText(Context context, int buttonText, String message, boolean isCheckBoxVisible, View.OnClickListener listener){

        View view = View.inflate(context, R.layout.dialog_2, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_auto_nv);
        if (!isCheckBoxVisible)
            checkBox.setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.message)).setText(message);
        Button button_ok = (Button)view.findViewById(R.id.button_positive);
        button_ok.setOnClickListener(listener);
        button_ok.setText(context.getResources().getString(buttonText).toUpperCase());

        return this;
	}
	
	/**
	 * Spannable message, with LinkMovementMethod set so that clickable spans in the text respond
	 * to taps.
	 */
	public Dialog showMessageSpannable(Context context, int buttonText, SpannableStringBuilder spannableStringBuilder, boolean cbVisible, View.OnClickListener listener){
		
		View view = View.inflate(context, R.layout.dialog_2, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view); 
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_auto_nv);
        if (!cbVisible)
            checkBox.setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.message)).setText(spannableStringBuilder);
        ((TextView)view.findViewById(R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        Button button_ok = (Button)view.findViewById(R.id.button_positive);
        button_ok.setOnClickListener(listener);
        button_ok.setText(context.getResources().getString(buttonText).toUpperCase());

        return this;
	}

	/**
	 * Two buttons share one listener, so the listener has to tell them apart by view id
	 * (button_positive or button_negative). The layout is chosen from the two labels: dialog_three
	 * when they fit side by side, dialog_three_stacked otherwise.
	 */
	public Dialog showTwoButtonRes(Context context, int button_ok_text, int button_cancel_text, int message, boolean isCheckBoxVisible, View.OnClickListener listener){
		
		View view;
		if (fitsInWidth(context, button_ok_text, button_cancel_text))
			view = View.inflate(context, R.layout.dialog_three, null);
		else
			view = View.inflate(context, R.layout.dialog_three_stacked, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view); 
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_auto_nv);
        if (!isCheckBoxVisible)
            checkBox.setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.message)).setText(message);
        Button button_ok = (Button)view.findViewById(R.id.button_positive);
        Button button_cancel = (Button)view.findViewById(R.id.button_negative);
        BravirioUtils.setClickListeners(listener, button_ok, button_cancel);
        button_ok.setText(context.getResources().getString(button_ok_text).toUpperCase());
        button_cancel.setText(context.getResources().getString(button_cancel_text).toUpperCase());

        return this;
	}
	
	/**
	 * String-message variant of showTwoButtonRes, with the same layout choice.
	 */
	public Dialog showTwoButtonText(Context context, int button_ok_text, int button_cancel_text, String message, boolean isCheckBoxVisible, View.OnClickListener listener){
		
		View view;
		if (fitsInWidth(context, button_ok_text, button_cancel_text))
			view = View.inflate(context, R.layout.dialog_three, null);
		else
			view = View.inflate(context, R.layout.dialog_three_stacked, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view); 
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_auto_nv);
        if (!isCheckBoxVisible)
            checkBox.setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.message)).setText(message);
        Button button_ok = (Button)view.findViewById(R.id.button_positive);
        Button button_cancel = (Button)view.findViewById(R.id.button_negative);
        BravirioUtils.setClickListeners(listener, button_ok, button_cancel);
        button_ok.setText(context.getResources().getString(button_ok_text).toUpperCase());
        button_cancel.setText(context.getResources().getString(button_cancel_text).toUpperCase());

        return this;
	}
	
	/**
	 * Spannable-message variant of showTwoButtonRes, with a movement method so links in the
	 * message can be tapped.
	 */
	public Dialog showTwoButtonSpannable(Context context, int button_ok_text, int button_cancel_text, SpannableStringBuilder spannableStringBuilder, boolean isCheckBoxVisible, View.OnClickListener listener){
		
		View view;
		if (fitsInWidth(context, button_ok_text, button_cancel_text))
			view = View.inflate(context, R.layout.dialog_three, null);
		else
			view = View.inflate(context, R.layout.dialog_three_stacked, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view); 
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_auto_nv);
        if (!isCheckBoxVisible)
            checkBox.setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.message)).setText(spannableStringBuilder);
        ((TextView)view.findViewById(R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        Button button_ok = (Button)view.findViewById(R.id.button_positive);
        Button button_cancel = (Button)view.findViewById(R.id.button_negative);
        BravirioUtils.setClickListeners(listener, button_ok, button_cancel);
        button_ok.setText(context.getResources().getString(button_ok_text).toUpperCase());
        button_cancel.setText(context.getResources().getString(button_cancel_text).toUpperCase());

        return this;
	}
	
	/**
	 * Titled variant using dialog_four or dialog_four_stacked. The checkbox is looked up before
	 * setContentView, which works because it is read from the inflated view rather than from the
	 * window.
	 */
	public Dialog showTwoButtonWithTitle(Context context, int button_ok_text, int button_cancel_text, int title, int message, boolean isCheckBoxVisible, View.OnClickListener listener){
		
		View view;
		
		if (fitsInWidth(context, button_ok_text, button_cancel_text))
			view = View.inflate(context, R.layout.dialog_four, null);
		else
			view = View.inflate(context, R.layout.dialog_four_stacked, null);
		
		checkBox = view.findViewById(R.id.checkbox_auto_nv);
        if (!isCheckBoxVisible)
            checkBox.setVisibility(View.GONE);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view); 
		((TextView)view.findViewById(R.id.message)).setText(message);
		((TextView)view.findViewById(R.id.textView_title)).setText(title);
        Button button_ok = (Button)view.findViewById(R.id.button_positive);
        Button button_cancel = (Button)view.findViewById(R.id.button_negative);
        BravirioUtils.setClickListeners(listener, button_ok, button_cancel);
        button_ok.setText(context.getResources().getString(button_ok_text).toUpperCase());
        button_cancel.setText(context.getResources().getString(button_cancel_text).toUpperCase());

        return this;
	}
	
	/**
	 * Same as showTwoButtonWithTitle but with a Spanned message. Unlike the spannable variants, it
	 * sets no movement method on the message.
	 */
	public Dialog showTwoButtonSpannedWithTitle(Context context, int button_ok_text, int button_cancel_text, int title, Spanned message, boolean isCheckBoxVisible, View.OnClickListener listener){
		
		View view;
		
		if (fitsInWidth(context, button_ok_text, button_cancel_text))
			view = View.inflate(context, R.layout.dialog_four, null);
		else
			view = View.inflate(context, R.layout.dialog_four_stacked, null);
		
		checkBox = view.findViewById(R.id.checkbox_auto_nv);
        if (!isCheckBoxVisible)
            checkBox.setVisibility(View.GONE);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view); 
		((TextView)view.findViewById(R.id.message)).setText(message);
		((TextView)view.findViewById(R.id.textView_title)).setText(title);
        Button button_ok = (Button)view.findViewById(R.id.button_positive);
        Button button_cancel = (Button)view.findViewById(R.id.button_negative);
        BravirioUtils.setClickListeners(listener, button_ok, button_cancel);
        button_ok.setText(context.getResources().getString(button_ok_text).toUpperCase());
        button_cancel.setText(context.getResources().getString(button_cancel_text).toUpperCase());

        return this;
	}
	
	/**
	 * Uses the titled layouts but hides the title view with GONE, which gives a two-button Spanned
	 * message with no title.
	 */
	public Dialog showTwoButtonSpanned(Context context, int button_ok_text, int button_cancel_text, Spanned message, boolean isCheckBoxVisible, View.OnClickListener listener){
		
		View view;
		
		if (fitsInWidth(context, button_ok_text, button_cancel_text))
			view = View.inflate(context, R.layout.dialog_four, null);
		else
			view = View.inflate(context, R.layout.dialog_four_stacked, null);
		
		checkBox = view.findViewById(R.id.checkbox_auto_nv);
        if (!isCheckBoxVisible)
            checkBox.setVisibility(View.GONE);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view); 
		((TextView)view.findViewById(R.id.message)).setText(message);
		view.findViewById(R.id.textView_title).setVisibility(View.GONE);
		Button button_ok = (Button)view.findViewById(R.id.button_positive);
		Button button_cancel = (Button)view.findViewById(R.id.button_negative);
		BravirioUtils.setClickListeners(listener, button_ok, button_cancel);
		button_ok.setText(context.getResources().getString(button_ok_text).toUpperCase());
		button_cancel.setText(context.getResources().getString(button_cancel_text).toUpperCase());

		return this;
	}
	
	/**
	 * Country picker. The adapter is notified of changes before it is attached. Selections reach
	 * the caller through spinnerListener and button clicks through listener. The checkbox field is
	 * left as it was.
	 */
	public Dialog showSpinnerDialog(Context context, int positiveButton, int negativeButton, int title, CountryAdapter adapter, View.OnClickListener listener, AdapterView.OnItemSelectedListener spinnerListener){
		
		View view;
		
		if (fitsInWidth(context, positiveButton, negativeButton))
			view = View.inflate(context, R.layout.alert_dropdown, null);
		else
			view = View.inflate(context, R.layout.alert_dropdown_stacked, null);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view); 
        ((TextView)view.findViewById(R.id.textView_title)).setText(title);
        
        Spinner spinner_dropdown = (Spinner)view.findViewById(R.id.spinner_dropdown);
        adapter.notifyDataSetChanged();
        spinner_dropdown.setAdapter(adapter);
        spinner_dropdown.setOnItemSelectedListener(spinnerListener);
        spinner_dropdown.setFocusable(true);
        spinner_dropdown.setFocusableInTouchMode(true);
        
        Button button_ok = (Button)view.findViewById(R.id.button_positive);
        Button button_cancel = (Button)view.findViewById(R.id.button_negative);
        BravirioUtils.setClickListeners(listener, button_ok, button_cancel);
        button_ok.setText(context.getResources().getString(positiveButton).toUpperCase());
        button_cancel.setText(context.getResources().getString(negativeButton).toUpperCase());

        return this;
	}
	
	/**
	 * Back-press and outside-touch cancelling are set separately. On the platform Dialog, enabling
	 * touch-outside cancelling also makes the dialog cancelable, so passing false and then true
	 * still lets Back cancel it.
	 */
	public void setCancelListener(DialogInterface.OnCancelListener listener, boolean canceledOnBackpressed, boolean canceledOnTouchOutside){
		
		setCancelable(canceledOnBackpressed);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		setOnCancelListener(listener);
	}

	/**
	 * Joins both upper-cased labels and measures them with the default typeface at the dialog
	 * button text size. It returns true only when that width is strictly below
	 * dialog_buttons_width in pixels. For example, 150 px of text in a 200 px area keeps the
	 * buttons side by side, while 210 px picks the stacked layout.
	 */
	@TargetApi(11)
	private boolean fitsInWidth(Context mContext, int textB1ID, int textB2ID){
		
		// Upper-casing here matches the labels that the show methods set on the buttons.
		String message = mContext.getResources().getString(textB1ID).toUpperCase() + mContext.getResources().getString(textB2ID).toUpperCase();
		Paint p = new Paint();    
		Rect bounds = new Rect();
		p.setTypeface(Typeface.DEFAULT);
		// getDimension gives the text size in pixels as a float; getDimensionPixelSize gives the
		// area width in whole pixels.
		p.setTextSize(mContext.getResources().getDimension(R.dimen.dialog_buttons_text_size));
		p.getTextBounds(message, 0, message.length(), bounds);
		
		return (bounds.width() < mContext.getResources().getDimensionPixelSize(R.dimen.dialog_buttons_width));
	}

    /**
     * Reads the checkbox from the last show method that assigned it, even when that checkbox was
     * hidden.
     */
    public boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }

    public void setCheckBoxChecked(boolean b) {
        checkBox.setChecked(b);
    }
}
