/*
 * Collects string constants used as keys: app state flags, Heidelpay settings, and dial-in,
 * messaging and account entries.
 */
package com.bravirio.de.common;

public class PreferenceKeys {

	/**
	 * Each field's value is the key text itself, so changing it changes which stored entry is
	 * read.
	 */
	public static String nodeKey = "NODE";
	public static String shouldUpdateKey = "SHOULD_UPDATE_FLAG";
	public static String shouldForceUpdateKey = "SHOULD_FORCE_UPDATE_FLAG";
	public static String shouldShowNewIntroKey = "SHOULD_SHOW_NEW_INTRO";
	public static String isFirstCallKey = "IS_FIRST_CALL";
	public static String loggedInEventOneTimeKey = "LOGGED_IN_EVENT_ONE_TIME";

	/**
	 * Nine Heidelpay keys, all prefixed HEIDELPAY_, covering server address, path, sender,
	 * channel, login and transaction fields.
	 */
	public static String heidelpayServerAddrKey = "HEIDELPAY_SERVERADDR";
	public static String heidelpayServerAddrCcKey = "HEIDELPAY_SERVERADDRCC";
	public static String heidelpayServerPathKey = "HEIDELPAY_SERVERPATH";
	public static String heidelpaySenderKey = "HEIDELPAY_SENDER";
	public static String heidelpayChannelKey = "HEIDELPAY_CHANNEL";
	public static String heidelpayLoginKey = "HEIDELPAY_LOGIN";
	public static String heidelpayPwdKey = "HEIDELPAY_PWD";
	public static String heidelpayTransModeKey = "HEIDELPAY_TRANSMODE";
	public static String heidelpayTransResponseKey = "HEIDELPAY_TRANSRESPONSE";

	public static String localDialinNumbersKey = "LOCAL_DIALIN_NUMBERS";
	public static String firebaseInAppMessageKey = "FIREBASE_IN_APP_MESSAGE";
	public static String accountIdKey = "ACCOUNT_ID";

	/**
	 * Distinct from isFirstCallKey: "FIRST_CALL" and "IS_FIRST_CALL" are separate keys.
	 */
	public static String firstCallKey = "FIRST_CALL";
}
