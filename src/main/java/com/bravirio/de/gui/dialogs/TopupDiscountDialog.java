/*
 * Discount offer dialog with a live countdown to the offer expiry. The constructor turns
 * AppPreferences.getOfferExpire() minus the current time into whole seconds. create() picks a
 * layout by measuring the button labels, sets fonts, the offer percentage and the first countdown
 * text, and starts a one-second tick through CountdownHandler. Each tick decrements
 * remainingSeconds and redraws until the count reaches zero, and onCancel stops the ticks by
 * removing message 4711. The OK button posts DIALOG_TOPUP_DISCOUNT_OK when a handler was given,
 * and both buttons cancel.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;

import java.lang.ref.WeakReference;

import com.bravirio.de.utils.DialogHelper;

public class TopupDiscountDialog extends Dialog
    implements View.OnClickListener, DialogInterface.OnCancelListener {
	
    public static final String TAG = "com.bravirio.de.gui.a.T";

	private final Context context;
	private final Handler handler;

	/**
	 * A format resource whose single placeholder receives the formatted duration.
	 */
	private final String timerFormat;
	/**
	 * Integer division truncates, so an expiry 2500 ms ahead gives 2. An expiry already past gives
	 * zero or a negative number, and no ticking starts.
	 */
	private long remainingSeconds;
	
	private TextView countdownText;

	/**
	 * Created with the instance. It holds only a weak reference back, so pending ticks do not keep
	 * the dialog alive.
	 */
	CountdownHandler countdownHandler= new CountdownHandler(this);
	
	public TopupDiscountDialog(Activity activity, Handler handler) {
		super(activity, R.style.StandardDialog);
		
		this.context = activity.getApplicationContext();
		this.handler= handler;
		timerFormat = context.getResources().getString(R.string.topup_discount_countdown);
		remainingSeconds = (AppPreferences.getOfferExpire()-System.currentTimeMillis())/1000;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The code 4711 must match the one sent in create and in handleMessage; otherwise queued
		// ticks survive the cancel.
		countdownHandler.removeMessages(4711);
		TopupDiscountDialog.this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button1:
			// The event is posted before cancel, and nothing is posted when no handler was
			// supplied.
			if(handler!=null)
				DialogHelper.sendEvent(BusEvent.DIALOG_TOPUP_DISCOUNT_OK, handler);
			TopupDiscountDialog.this.cancel();
			break;
			
		case R.id.button2:
			TopupDiscountDialog.this.cancel();
			break;
		
		}
	}
	
	public void create() {
		// Both upper-cased labels are joined to measure their combined width as if they sat side
		// by side.
		String buttonLabelMax = 
			context.getResources().getString(R.string.topup_discount_button_ok).toUpperCase()+
			context.getResources().getString(R.string.topup_discount_button_cancel).toUpperCase();
		Rect bounds = new Rect();
		Paint textPaint = new Paint();
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setTextSize(context.getResources().getDimension(R.dimen.dialogs_topup_discount_buttonfont));
		textPaint.getTextBounds(buttonLabelMax, 0, buttonLabelMax.length(), bounds);
		
		// The layout choice depends on measured label width, not on the device locale. For
		// example, labels measuring 300 px against a 400 px maximum select the English layout,
		// while 450 px selects the German layout.
		boolean isEnglish = (bounds.width()<context.getResources().getDimensionPixelSize(R.dimen.dialogs_display_max_width));
		View contentView;
		if(isEnglish)
			contentView= View.inflate(context, R.layout.dialog_topup_english, null);
		else
			contentView= View.inflate(context, R.layout.dialog_topup_german, null);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this);
        
        Button button1= (Button)contentView.findViewById(R.id.button1);
        Button button2= (Button)contentView.findViewById(R.id.button2);

        // Labels are upper-cased here to match the strings measured above.
        button1.setText(context.getResources().getString(R.string.topup_discount_button_ok).toUpperCase());
        button2.setText(context.getResources().getString(R.string.topup_discount_button_cancel).toUpperCase());

        //set the button onClick listener
	    BravirioUtils.setClickListeners(this, button1, button2);
	    
	    Typeface typefaceRM = Typeface.createFromAsset(context.getAssets(),"Roboto_Light.ttf");
		Typeface typefaceRSM = Typeface.createFromAsset(context.getAssets(),"RobotoSlab_Light.ttf");
	    
	    TextView topupOfferHeader= (TextView)contentView.findViewById(R.id.headline_text);
	    TextView topupOfferText= (TextView)contentView.findViewById(R.id.body_text);
	    topupOfferHeader.setTypeface(typefaceRM);
	    topupOfferText.setTypeface(typefaceRSM);
		
		TextView body_text1= (TextView)contentView.findViewById(R.id.body_text1);
		// The percentage gets a "%" suffix before formatting, so 20 becomes "20%".
		body_text1.setText(String.format(context.getResources().getString(R.string.topup_discount_body_1), AppPreferences.getOfferPercentage()+"%"));
		
		TextView body_text2= (TextView)contentView.findViewById(R.id.body_text2);
		body_text2.setText(String.format(context.getResources().getString(R.string.topup_discount_body_2), AppPreferences.getOfferPercentage()+"%"));
		
		countdownText= (TextView)contentView.findViewById(R.id.text2);
		
		// Ticking starts only when time remains. Otherwise the text shows zeros and no message is
		// queued.
		if(remainingSeconds>0) {
			// The first value appears at once and the first tick comes after 1000 ms. Starting
			// from 3, the display goes 3, 2, 1, 0 and then stops.
			countdownText.setText(String.format(timerFormat, BravirioUtils.formatDuration(remainingSeconds)));
			countdownHandler.sendEmptyMessageDelayed(4711, 1000);
		}
		else
			countdownText.setText(String.format(timerFormat, "00:00:00"));
		
	}

	/**
	 * Called from each tick, and it relies on create() having set countdownText.
	 */
	private void displayCountdown() {
		countdownText.setText(String.format(timerFormat, BravirioUtils.formatDuration(remainingSeconds)));
	}
	
	/**
	 * Static, so it holds no implicit reference to the dialog and only reaches it through the weak
	 * reference.
	 */
	static class CountdownHandler extends Handler {

		WeakReference<TopupDiscountDialog> dialogRef;
		
		CountdownHandler(TopupDiscountDialog countdownDialog) {
			dialogRef= new WeakReference<TopupDiscountDialog>(countdownDialog);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// This is null once the dialog has been collected; the tick chain then ends because
			// nothing is re-sent.
			TopupDiscountDialog countdownDialog= dialogRef.get();
			if(countdownDialog!=null) {
   				// Each tick subtracts one from the stored count rather than re-reading the clock.
   				// Ticks continue until the count reaches zero, onCancel removes message 4711 or the dialog is collected.
   				--countdownDialog.remainingSeconds;
   				countdownDialog.displayCountdown();
				if(countdownDialog.remainingSeconds>0)
					this.sendEmptyMessageDelayed(4711, 1000);
			}
		}
	}
}
