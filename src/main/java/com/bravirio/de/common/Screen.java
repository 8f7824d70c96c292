/*
 * Enumerates app screens and maps an ordinal back to one.
 */
package com.bravirio.de.common;

public enum Screen {	
	MAINPAGER,
	REGISTRATION,
	PURCHASE_WEBVIEW,
	CREDITCARD_NETSWIPE,
	EXCEPTION,
	PURCHASE_TAPJOY, DIALPAD, REGISTRATION_INTRO, PURCHASE_WEBVIEW_PAYPAL, SETTINGS, APP_SETTINGS;

	public static Screen fromIndex(int index) {
		Screen[] values = Screen.values();
		// Only 0 to 10 are valid ordinals; 11 or -1 return EXCEPTION.
		if(index < 0 || index >= values.length)
			return Screen.EXCEPTION;
		return Screen.values()[index];	
	}
}
