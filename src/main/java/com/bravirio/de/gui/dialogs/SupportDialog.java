/*
 * Offers to open the Support screen after an error. Both constructors record the error code, error
 * text, origin tag and the device's first non-loopback IPv4 address. The button_negative path
 * forwards these as intent extras to the Support activity, together with the stored CLI prefix
 * plus number and the email from AppPreferences. The title string is passed as the dialog body
 * text, while the heading is a fixed resource.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.gui.fragments.activities.Support;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

import com.bravirio.de.utils.DialogHelper;

public class SupportDialog extends ConfirmDialog
    implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;
	private final String title;
	
	private final String errorCode;
	private final String errorText;
	private final String ipAddress;
	private final String openedFrom;
	
	public SupportDialog(Activity activity, int titleId, String message, String errorCode, String errorText, String openedFrom) {
		super(activity, R.style.StandardDialog);

		this.activity = activity;
		// The title id is resolved with the activity's resources at construction.
		this.title = activity.getResources().getString(titleId);

		this.errorCode= errorCode;
		this.errorText= errorText;
		// The address is captured when the dialog is built, not when the button is pressed, so it
		// reflects the network state at that moment.
		this.ipAddress= getLocalIpAddress();
		this.openedFrom= openedFrom;
	}
	
	/**
	 * Same as the constructor above, except that the title text is passed in directly rather than
	 * as a resource id.
	 */
	public SupportDialog(Activity activity, String titleId, String message, String errorCode, String errorText, String openedFrom) {
		super(activity, R.style.StandardDialog);

		this.activity = activity;
		this.title = titleId;

		this.errorCode= errorCode;
		this.errorText= errorText;
		this.ipAddress= getLocalIpAddress();
		this.openedFrom= openedFrom;
	}

    public void create() {
        DialogHelper.configureDialog(this, true, true, this);
        showTwoButtonText(activity.getApplicationContext(), R.string.dialog_support_title,
                R.string.dialog_support_ok, title, false, this);
    }

	public String getLocalIpAddress() {
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address( inetAddress.getHostAddress())) {
	                    String ip = inetAddress.getHostAddress().toString();
	                    return ip;
	                }
	            }
	        }
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	    return "";
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		SupportDialog.this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_negative:
			// Cancelling first runs onCancel, which dismisses the dialog before the Support screen
			// starts.
			SupportDialog.this.cancel();
			Intent intent= new Intent(activity.getApplicationContext(), Support.class);
			intent.putExtra(IntentExtra.ERROR_CODE.toString(), errorCode);
			intent.putExtra(IntentExtra.ERROR_TEXT.toString(), errorText);
			intent.putExtra(IntentExtra.ERROR_IP_ADDRESS.toString(), this.ipAddress);
			intent.putExtra(IntentExtra.SUPPORT_OPENED_FROM.toString(), openedFrom);
			// Prefix and number are concatenated into a single extra.
			intent.putExtra(IntentExtra.SUPPORT_CLI.toString(), AppPreferences.getCliPrefix()+AppPreferences.getCli());
			intent.putExtra(IntentExtra.SUPPORT_EMAIL.toString(), AppPreferences.getEmail());
			activity.startActivity(intent);
			break;
			
		case R.id.button_positive:
			SupportDialog.this.cancel();
			break;
		}
	}
}
