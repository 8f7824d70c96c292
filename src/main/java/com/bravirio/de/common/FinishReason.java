/*
 * Lists the ways a screen or flow can end, and maps a stored ordinal back to its constant.
 */
package com.bravirio.de.common;

public enum FinishReason {
	DUMMY,
	FINISH_APP,
	RESTART_MAINPAGER,
	FINISH_PURCHASE_WEBVIEW_OK,
	FINISH_PURCHASE_WEBVIEW_NOK,
	FINISH_PURCHASE_WEBVIEW_CANCEL,
	FINISH_PURCHASE_TAPJOY,
	FINISH_NETSWIPE_OK,
	FINISH_NETSWIPE_NOK,
	EXCEPTION,			// unknown entry in array
	FINISH_INTRO
    ;

	public static FinishReason fromOrdinal(int ordinal)
	{
		// Any ordinal outside 0 to 10, such as -1 or 11, returns EXCEPTION instead of throwing an
		// index error.
		if (ordinal >= 0 && ordinal < FinishReason.values().length)
			return FinishReason.values()[ordinal];
		else
			return EXCEPTION; // prevent runtime exception for out-of-range ordinals
	}
}
