/*
 * Static helpers for four jobs: formatting epoch milliseconds or server ISO timestamps for
 * display, small view and keyboard chores, network, phone and device-identity lookups, and copying
 * server credit and special-offer data into preferences. The helpers that take a date string all
 * parse through the one shared isoFormat and lock it while they do. The millisecond formatters
 * build a fresh SimpleDateFormat on each call in the default time zone and locale. The two account
 * methods write preferences first and only then post EventBus events, and for credit also send
 * broadcasts.
 */
package com.bravirio.de.utils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.events.LoadCreditEvent;
import com.bravirio.de.events.FlagHolder;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.json.entities.Credit;
import com.bravirio.de.json.entities.GetAccountDataSpecialOffer;
import com.bravirio.de.model.Contact;
import com.bravirio.de.utils.AppLogger.LogLevel;

import app.chat.inject.AppHelpers.Helpers;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;
import org.greenrobot.eventbus.EventBus;

import static app.chat.inject.AppHelpers.Helpers.isFiniteFloat;
import static app.chat.inject.AppHelpers.Helpers.isNotBlank;

public class BravirioUtils {

	private static final String TAG = BravirioUtils.class.getSimpleName();

	/**
	 * SimpleDateFormat is not thread-safe, so each method here that parses with this shared
	 * instance holds its monitor for the whole parse; input must end in a numeric offset such as
	 * +0100.
	 */
	static final DateFormat isoFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ssZ");

	public static long parseToMillis(String dateString) {
		// Stays 0 when parsing fails, a null string included, because the catch swallows the
		// error; applySpecialOffer therefore receives 0 instead of an exception.
		long millis = 0l;
		synchronized (isoFormat) {
			try {
				Date date = isoFormat.parse(dateString);
				millis = date.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return millis;
	}

	public static String formatDate(long millis) {
		// Unpadded day, two-digit month and four-digit year in the default time zone, e.g. day 5
		// of month 3 prints as "5.03." followed by the year.
		DateFormat formatter = new SimpleDateFormat("d.MM.yyyy");
		String formattedTime = null;
		try {
			formattedTime = formatter.format(millis);
		} catch (java.lang.IllegalArgumentException ie) {
			return null;
		}
		return formattedTime;
	}

	public static String formatDayMonth(long millis) {
		DateFormat formatter = new SimpleDateFormat("d.MM");
		String formattedTime = null;
		try {
			formattedTime = formatter.format(millis);
		} catch (java.lang.IllegalArgumentException ie) {
			return null;
		}
		return formattedTime;
	}

	public static String formatDayMonthDot(long millis) {
		// Pads the day and keeps a trailing dot, e.g. day 5 of month 3 gives "05.03.".
		DateFormat formatter = new SimpleDateFormat("dd.MM.");
		String formattedTime = null;
		try {
			formattedTime = formatter.format(millis);
		} catch (java.lang.IllegalArgumentException ie) {
			return null;
		}
		return formattedTime;
	}

	public static String formatTime(long millis) {
		DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String formattedTime = null;
		try {
			formattedTime = formatter.format(millis);
		} catch (java.lang.IllegalArgumentException ie) {
			return null;
		}
		return formattedTime;
	}

	public static String formatTimeShort(long millis) {
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		String formattedTime = null;
		try {
			formattedTime = formatter.format(millis);
		} catch (java.lang.IllegalArgumentException ie) {
			return null;
		}
		return formattedTime;
	}

	/**
	 * Treats duration as whole seconds and pads each part to two digits, e.g. 3725 splits into 1,
	 * 2 and 5 and prints "01:02:05"; hours are not wrapped at 24, so 360000 prints "100:00:00".
	 */
	public static String formatDuration(long duration) {
		String hours = String.valueOf(duration / 3600).trim();
		String minutes = String.valueOf(duration % 3600 / 60).trim();
		String seconds = String.valueOf(duration % 60).trim();

		if (hours.length() < 2)
			hours = "0" + hours;
		if (minutes.length() < 2)
			minutes = "0" + minutes;
		if (seconds.length() < 2)
			seconds = "0" + seconds;

		return hours + ":" + minutes + ":" + seconds;
	}

	public static String formatDateTime(long millis) {
		DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		String formattedTime = null;
		try {
			formattedTime = formatter.format(millis);
		} catch (java.lang.IllegalArgumentException ie) {
			return null;
		}
		return formattedTime;
	}

	public static String formatDateTimeSeconds(long millis) {
		DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		String formattedTime = null;
		try {
			formattedTime = formatter.format(millis);
		} catch (java.lang.IllegalArgumentException ie) {
			return null;
		}
		return formattedTime;
	}

	/**
	 * Returns the formatted date if the date is not before
	 * invoiceDateMillis, otherwise "stop"; null if the date can not be parsed.
	 */
	public static String formatDateIfAfter(String sourceDate, long invoiceDateMillis) {
		String formattedTime = null;
		synchronized (isoFormat) {
			try {
				// The month name follows Locale.getDefault(), so it changes after setLanguage.
				DateFormat targetFormat = new SimpleDateFormat("dd. MMMM yyyy",
						Locale.getDefault());
				Date date = isoFormat.parse(sourceDate);
				long dateMillis = date.getTime();
				if (dateMillis >= invoiceDateMillis) {
					formattedTime = targetFormat.format(date);
				} else {
					return "stop";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return formattedTime;
	}

	public static long startOfYearMillis() {
		// Midnight of the first day of the current year in the default time zone; every field
		// below the day is zeroed before the day is moved to day 1.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		return cal.getTimeInMillis();
	}

	public static long startOfTodayMillis() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		return cal.getTimeInMillis();
	}

	public static String currentYear() {
		long millis = System.currentTimeMillis();
		DateFormat formatter = new SimpleDateFormat("yyyy");
		String formattedTime = null;
		try {
			formattedTime = formatter.format(millis);
		} catch (java.lang.IllegalArgumentException ie) {
			return null;
		}
		return formattedTime;
	}

	public static String formatRelativeDate(String sourceDate) {
		// Null or blank input returns an empty string, as does any text the UTC parser below
		// cannot read.
		if (Helpers.isBlank(sourceDate)) {
			return "";
		}
		// Every T becomes a space and only the part before the first "+" is kept, so an offset
		// such as +0200 is dropped and the remaining wall-clock time is read as UTC; trailing text
		// after the seconds is ignored by parse.
		String[] firstSplitted = sourceDate.replace("T", " ").split("\\+");
		String serverDate = firstSplitted[0];

		SimpleDateFormat serverSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		serverSdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date dateToFormat = null;
		try {
			dateToFormat = serverSdf.parse(serverDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		Calendar cal = Calendar.getInstance();
		TimeZone timeZone = cal.getTimeZone();

		StringBuilder timeZoneSB = new StringBuilder();
		timeZoneSB.append(timeZone.getDisplayName()).append(" ");
		timeZoneSB.append(timeZone.getID()).append(" ");
		timeZoneSB.append(timeZone.getRawOffset());

		SimpleDateFormat formatShort = new SimpleDateFormat("HH:mm");
		// Output uses the device's time zone, so the UTC instant is converted for display.
		formatShort.setTimeZone(timeZone);

		if (DateUtils.isToday(dateToFormat.getTime())) {
			return formatShort.format(dateToFormat);
		} else if (DateUtils.isToday(dateToFormat.getTime() + DateUtils.DAY_IN_MILLIS)) {
			return "Yesterday";
		} else {
			Calendar currentCalendar = Calendar.getInstance();
			int week = currentCalendar.get(Calendar.WEEK_OF_YEAR);
			int year = currentCalendar.get(Calendar.YEAR);

			Calendar targetCalendar = Calendar.getInstance();
			targetCalendar.setTime(dateToFormat);
			int targetWeek = targetCalendar.get(Calendar.WEEK_OF_YEAR);
			int targetYear = targetCalendar.get(Calendar.YEAR);
			// Same week number and year under the default locale's calendar rules gives the
			// weekday name plus HH:mm; anything else, older or later, gets the long year.month.day
			// form.
			if (week == targetWeek && year == targetYear) {
				return android.text.format.DateFormat.format("EEEE", dateToFormat) + " " + formatShort.format(dateToFormat);
			} else {
				SimpleDateFormat formatLong = new SimpleDateFormat("yyyy.MM.dd HH:mm");
				formatLong.setTimeZone(timeZone);
				return formatLong.format(dateToFormat);
			}
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		// NameNotFoundException is the only signal for "not installed" here.
		PackageManager pm = context.getPackageManager();
		boolean installed;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static void hideSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr != null) {
			// True as soon as any network reports CONNECTED; a missing ConnectivityManager or
			// network list counts as offline.
			NetworkInfo[] networkInfo = mgr.getAllNetworkInfo();
			if (networkInfo != null) {
				for (NetworkInfo element : networkInfo) {
					if (element.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void setLanguage(Context context, String language) {
		// A null or blank language changes nothing and sends no broadcast.
		if (isNotBlank(language)) {
			// The country is empty, so e.g. "de" becomes a language-only locale; setDefault
			// affects the whole process, and updateConfiguration makes later resource lookups
			// through this context use it.
			Locale locale = new Locale(language, "");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config,
					context.getResources().getDisplayMetrics());
			// notify widget
			Intent intent = new Intent();
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			context.sendBroadcast(intent);
		}
	}

	public static void setClickListeners(View.OnClickListener onClickListener,
			View... views) {
		// Null entries are skipped, so optional views can be passed as they are.
		for (View v : views) {
			if (v != null) {
				v.setOnClickListener(onClickListener);
			}
		}
	}

	public static void setLongClickListeners(
			View.OnLongClickListener onLongClickListener, View... views) {
		for (View v : views) {
			if (v != null) {
				v.setOnLongClickListener(onLongClickListener);
			}
		}
	}

	public static boolean isLanguageSupported() {
		String language = Locale.getDefault().getLanguage();
		return AppPreferences.isShowLanguageChooser();
	}

	/**
	 * Maps a city code of the current country (Australia or Canada) to the
	 * city name; other codes are returned unchanged.
	 */
	public static String getCityName(String cityCode) {
		// The stored country and the city code are both compared case-insensitively; for any other
		// country or an unknown code, the input comes back unchanged, null included.
		if ("aus".equalsIgnoreCase(AppPreferences.getCountry3LetterCode())) {
			if ("AUS-SYD".equalsIgnoreCase(cityCode)) {
				return "Sydney";
			}
			if ("AUS-ADE".equalsIgnoreCase(cityCode)) {
				return "Adelaide";
			}
			if ("AUS-BRI".equalsIgnoreCase(cityCode)) {
				return "Brisbane";
			}
			if ("AUS-MEL".equalsIgnoreCase(cityCode)) {
				return "Melbourne";
			}
			if ("AUS-PER".equalsIgnoreCase(cityCode)) {
				return "Perth";
			}
		} else if ("can".equalsIgnoreCase(AppPreferences.getCountry3LetterCode())) {
			if ("CAN-TO".equalsIgnoreCase(cityCode)) {
				return "Ottawa";
			}
			if ("CAN-MON".equalsIgnoreCase(cityCode)) {
				return "Montreal";
			}
			if ("CAN-VAN".equalsIgnoreCase(cityCode)) {
				return "Vancouver";
			}
			if ("CAN-EDM".equalsIgnoreCase(cityCode)) {
				return "Edmonton";
			}
			if ("CAN-CAL".equalsIgnoreCase(cityCode)) {
				return "Calgary";
			}
			// This branch assigns instead of returning; the result matches only because cityCode
			// is returned straight after, so a check added below it would also run.
			if ("CAN-TOR".equalsIgnoreCase(cityCode)) {
				cityCode = "Toronto";
			}
		}
		return cityCode;
	}

	public static void showSoftKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public static void showKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	public static String toGermanDate(String date) {
		// Null for null or unparseable input; otherwise the instant is printed as dd.MM.yyyy in
		// the default time zone, not in the offset the server sent.
		String formattedTime = null;
		synchronized (isoFormat) {
			try {
				DateFormat targetFormat = new SimpleDateFormat("dd.MM.yyyy",
						Locale.getDefault());
				Date dateE = isoFormat.parse(date);
				formattedTime = targetFormat.format(dateE);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return formattedTime;
	}

	public static String toDayMonth(String date) {
		String formattedTime = null;
		synchronized (isoFormat) {
			try {
				DateFormat targetFormat = new SimpleDateFormat("dd.MM.",
						Locale.getDefault());
				Date dateE = isoFormat.parse(date);
				formattedTime = targetFormat.format(dateE);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return formattedTime;
	}

	public static String toTimeOfDay(String date) {
		String formattedTime = null;
		synchronized (isoFormat) {
			try {
				DateFormat targetFormat = new SimpleDateFormat("HH:mm",
						Locale.getDefault());
				Date dateE = isoFormat.parse(date);
				formattedTime = targetFormat.format(dateE);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return formattedTime;
	}

	public static void makeCall(final Context context, String n) {
		AppLogger.logMessage(TAG, "makeCall", LogLevel.OK);
		// A null context or blank number skips all dialing; only the two log lines are written.
		if (context != null && isNotBlank(n)) {
			String number = n;

			boolean success = false;
			try {
				// Whitespace is removed once, e.g. "12 34 56" becomes "123456", and every fallback
				// below dials that same stripped number.
				number = n.replaceAll("\\s+", "");
				// Written before the first attempt, so MAKE_CALL is set even if all four attempts
				// fail.
				PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("MAKE_CALL", true).apply();
				// First of four attempts, each run only if all earlier ones threw: new-task flags
				// with no package, then new-task flags limited to the telecom package, then that
				// package without flags, then a bare intent.
				dialCall(context, number, true, false);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!success) {
				try {
					dialCall(context, number, true, true);
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!success) {
				try {
					dialCall(context, number, false, true);
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!success) {
				try {
					dialCall(context, number, false, false);
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!success) {
				Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
			}
		}
		AppLogger.logMessage(TAG, "makeCall END", LogLevel.OK);
	}

	/**
	 * Exceptions from startActivity, such as ActivityNotFoundException or a SecurityException when
	 * the call permission is missing, pass up so makeCall can try its next variant.
	 */
	private static void dialCall(Context context, String number, boolean withNewTaskFlag, boolean withActionDialer) throws Exception {
		Intent intent = new Intent(Intent.ACTION_CALL);
		if (withActionDialer) {
			intent.setPackage("com.android.server.telecom");
		}
		intent.setData(Uri.parse("tel:" + number));
		if (withNewTaskFlag) {
			// FLAG_ACTIVITY_NEW_TASK is what lets startActivity run from a Context that is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
		}
		context.startActivity(intent);
	}

	/**
	 * Hashes the app id joined by ":" with the first identifier that can be read: the telephony
	 * device id, then the advertising id, then a value built from Build fields.
	 */
	public static String generateDeviceId(Context context, String marionetteAppId) {
		TelephonyManager tm = null;
		String tmDevice = null;
		try {
			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Only a SecurityException leads to the fallbacks; any other exception raised here,
			// for example from a null TelephonyManager, reaches the caller.
			tmDevice = tm.getDeviceId();
			return AppUtils.md5Hex(marionetteAppId + ":" + tmDevice);
		} catch (SecurityException e) {
			e.printStackTrace();
			String primaryGoogleAdId = null;
			try {
				// getAdvertisingIdInfo blocks and throws when called on the main thread or without
				// Play services; any such failure falls through to the Build-based id.
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				primaryGoogleAdId = adInfo.getId();
				return AppUtils.md5Hex(marionetteAppId + ":" + primaryGoogleAdId);
			} catch	(Exception e2) {
				e2.printStackTrace();
			}
		}
		// "35" followed by seven digits, each the last digit of a Build field's length, e.g. a
		// 12-character BOARD contributes 2, giving a 9-character string.
		String m_szDevIDShort = "35" +
                    Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 +
                    Build.DEVICE.length()%10 + Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 +
                    Build.PRODUCT.length()%10;
		String serial = null;

        try {
            // Build.SERIAL is read by reflection as a static field; any failure replaces it with
            // the literal "serial" below.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return AppUtils.md5Hex(marionetteAppId + ":" + new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString());
        }
        catch (Exception e) {
			e.printStackTrace();
			serial = "serial";
        }
		return AppUtils.md5Hex(marionetteAppId + ":" + new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString());
	}

	public static boolean ensureNetwork(Activity activity, int errorMessageId) {
		// With a null activity or a negative message id this returns false at once, without
		// checking the network or showing a dialog.
		if (activity != null && errorMessageId > -1) {
			ConnectivityManager mgr = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgr != null) {
				NetworkInfo[] networkInfo = mgr.getAllNetworkInfo();
				if (networkInfo != null) {
					for (NetworkInfo element : networkInfo) {
						if (element.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
			// Offline: shows the settings dialog with the given message and the settings label,
			// then returns false.
			OpenSettingsDialog openSettingsDialog = new OpenSettingsDialog(activity, errorMessageId, R.string.settings);
			openSettingsDialog.create();
			openSettingsDialog.show();
		}
		return false;
	}

	public static Contact getProfile(Context context) {
		// A new AndroidDAO is built per call; any exception from getProfileICS is printed and
		// yields null.
		AndroidDAO androidDAO = new AndroidDAO(context);
		Contact contact = null;
		try {
			contact = androidDAO.getProfileICS();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contact;
	}

	/**
	 * True when the account has an email address stored; otherwise the message is shown as a
	 * toast and false is returned.
	 */
	public static boolean checkEmailRegistered(Activity activity, int messageId) {
		if (isNotBlank(AppPreferences.getEmail())) {
			return true;
		}
		Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
		return false;
	}

	public static int getScreenHeight(Activity activity) {
		// Pixel size of the default display for the current rotation; getScreenWidth reads x from
		// the same call.
		Point size = new Point();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getSize(size);
		return size.y;
	}

	public static int getScreenWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}

	public static void applyCredit(Context context, Credit credit) {
		// A null credit, a value isFiniteFloat rejects, or a blank currency makes this a complete
		// no-op: nothing is stored, posted or broadcast.
		if (	credit != null
			&&	isFiniteFloat(credit.getValue())
			&&	isNotBlank(credit.getCurrency())) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// Compares against the previously stored CREDIT float, so a balance dropping from 2.5
			// to 0 clears DIALOG_TOPUP_CHECKED, while one already at 0 leaves it as it is.
			if (credit.getValue() <= 0 && preferences.getFloat("CREDIT", 0) > 0) {
				preferences.edit().putBoolean("DIALOG_TOPUP_CHECKED", false).apply();
			}
			AppPreferences.setCredit(context, credit.getValue());
			AppPreferences.setCurrency(context, credit.getCurrency());

			EventBus.getDefault().post(new LoadCreditEvent(LoadCreditEvent.LoadCreditEventType.FINISH));

			// notify widget
			Intent intent = new Intent();
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			context.sendBroadcast(intent);

			intent = new Intent();
			intent.setAction("com.bravirio.de.action.REFRESH_CREDIT");
			context.sendBroadcast(intent);

		}
	}

	public static void applySpecialOffer(Context context, GetAccountDataSpecialOffer specialOffer, int invoiceCount) {
		// The invoice count is stored even when the offer is absent or disabled.
		AppPreferences.setInvoiceCount(context, invoiceCount);

		if (	specialOffer != null
			&&	specialOffer.isEnabled()
			&&	isNotBlank(specialOffer.getExpiryDate())) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			long millis = parseToMillis(specialOffer.getExpiryDate());
			// An expiry later than the stored OFFER_EXPIRE (default 0) clears the dismissed and
			// displayed flags for the new offer; an unparsed expiry of 0 never passes this test.
			if (millis > preferences.getLong("OFFER_EXPIRE", 0)) {
				AppPreferences.setDismissedTopupDiscount(context, false);
				AppPreferences.setTopupDiscountDialogDisplayed(context, false);
			}
			AppPreferences.setOfferEnabled(context, specialOffer.isEnabled());
			AppPreferences.setOfferExpire(context, millis);
			AppPreferences.setOfferPercentage(context, specialOffer.getBonusPercentage());

			EventBus.getDefault().post(new FlagHolder(specialOffer.isEnabled()));
		} else {

			// Without a usable offer both flags become true and the offer is disabled; stored
			// expiry and percentage keep their old values.
			AppPreferences.setDismissedTopupDiscount(context, true);
			AppPreferences.setTopupDiscountDialogDisplayed(context, true);
			AppPreferences.setOfferEnabled(context, false);

			EventBus.getDefault().post(new FlagHolder(false));
		}
	}

	/**
	 * Returns up to five keys ordered by value, highest first, ties alphabetical; every entry is
	 * removed from the passed map, so callers must not need it afterwards.
	 */
	public static ArrayList<String> topFiveKeys(HashMap<String, Integer> hashMap) {
		ArrayList<String> list = new ArrayList<String>(hashMap.keySet());
		ArrayList<Integer> countList = new ArrayList<Integer>(hashMap.values());
		Collections.sort(countList);
		Collections.sort(list);
		ArrayList<String> result = new ArrayList<String>();

		// Counts run in ascending order; for each, the alphabetically last remaining key with that
		// count is removed and put at the front, e.g. {a=1, b=3, c=3} picks a, c, then b, giving
		// [b, c, a].
		for(Integer i: countList) {
			final ListIterator<String> it = list.listIterator(list.size());
			while (it.hasPrevious()) {
				final String desiredKey = it.previous();
				if (hashMap.get(desiredKey).equals(i)) {
					hashMap.remove(desiredKey);
					list.remove(desiredKey);
					result.add(0, desiredKey);
					break;
				}
			}
		}

		if (result.size() >= 5) {
			return new ArrayList<String>(result.subList(0, 5));
		}
		return result;
	}

	public static float roundTwoDecimals(float value) {
		// Locale.US forces a dot separator so Float.valueOf can read the text back; "#.##" keeps
		// at most two decimals and drops trailing zeros, e.g. 3.14159 gives "3.14" and 5.0 gives
		// "5".
		DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		return Float.valueOf(twoDForm.format(value));
	}

	public static String getLocalIpAddress() {
		// Returns the first non-loopback IPv4 address across all interfaces in enumeration order,
		// or an empty string when there is none or enumeration fails.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
}
