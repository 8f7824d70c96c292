/*
 * Draws the large home screen widget, made of a credit label, a call button and texts. Taps open
 * the start screen, and for registered users with a token, the credit views also open the purchase
 * screen. An update broadcast redraws every instance of this provider, and each redraw reads
 * credit, currency and language from the default shared preferences.
 */
package com.bravirio.de.receiver;

import app.chat.inject.AppHelpers.Helpers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.bravirio.de.R;
import com.bravirio.de.StartActivity;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.fragments.activities.PurchaseSelection;
import com.bravirio.de.utils.BravirioUtils;

import java.util.Locale;

public class WidgetProviderLarge extends AppWidgetProvider {
	@SuppressWarnings("unused")
	private static final String TAG = WidgetProviderLarge.class.getName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// For an update action the ids are looked up for this provider instead of read from the
		// intent, so every placed instance is redrawn. Other actions go to the base class
		// dispatch.
		if (Helpers.equalsIgnoreCaseTrimmed(intent.getAction(), AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProviderLarge.class));
			this.onUpdate(context, appWidgetManager, ids);
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			// Preferences are read again for each id, so all instances show the same values.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

			final float credit = preferences.getFloat("CREDIT", 0.0f);

			String currency;
			// When the user skipped registration and is not registered, the label shows the
			// exchange rate for the saved country, formatted with its currency code. An unknown or
			// empty country code falls back to "0.0".
			if (preferences.getBoolean("SKIP_REGISTRATION", false) && !preferences.getBoolean("REGISTERED", false)) {
				final String cca3 = preferences.getString("COUNTRY_3_LETTER_CODE", "");
				final CurrencyUtil.ExchangeRate exchangeRate = CurrencyUtil.exchangeRates.get(cca3);
				if (exchangeRate != null) {
					currency = CurrencyUtil.formatCurrencyWithSymbol(exchangeRate.rate, exchangeRate.currencyCode);
				} else {
					currency = "0.0";
				}
			} else {
				// Otherwise the stored CREDIT, which defaults to 0.0, is formatted through the
				// preference-based currency helper.
				currency = CurrencyUtil.formatCurrencyWithPrefs(context, credit);
			}

			String language = preferences.getString("APP_LANGUAGE_TWO_LETTER_CODE", null);
			// Switches the app language before the string resources below are loaded, but only
			// when a saved code differs from the default locale's language, so the labels come out
			// in the chosen language.
			if (Helpers.isNotBlank(language) && !language.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				BravirioUtils.setLanguage(context, language);
			}

			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_large);
			views.setTextViewText(R.id.widget_credit, currency);
			views.setTextViewText(R.id.widget_call_button_text, context.getResources().getString(R.string.call_button_message));
			views.setTextViewText(R.id.widget_call_text, context.getResources().getString(R.string.select_phone_number_from_addressbook));

			Intent intent = new Intent(context, StartActivity.class);
			intent.setAction("com.bravirio.de.action.startactivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			// The random request code, from 0 to 9999, keeps this pending intent from being
			// matched to an earlier one built from the same intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (Math.random() * 10000), intent, 0);

			views.setOnClickPendingIntent(2131231290, pendingIntent);
			views.setOnClickPendingIntent(R.id.widget_call_button, pendingIntent);

			// Purchase taps are wired only when the user is registered and has a non-blank auth
			// token. Otherwise this method gives the credit views no click handler.
			if (preferences.getBoolean("REGISTERED", false) && Helpers.isNotBlank(preferences.getString("AUTH_TOKEN", null))) {
				Intent purchaseIntent = new Intent(context, PurchaseSelection.class);
				purchaseIntent.setAction("com.bravirio.de.action.purchase");
				purchaseIntent.putExtra(IntentExtra.REFRESH_CREDIT.toString(), true);
				purchaseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				purchaseIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				PendingIntent purchaseIntent1 = PendingIntent.getActivity(context, (int) (Math.random() * 10000), purchaseIntent, 0);

				views.setOnClickPendingIntent(R.id.widget_credit_text, purchaseIntent1);
				views.setOnClickPendingIntent(2131231615, purchaseIntent1);
			}

			// Replaces the whole widget layout for this id with the views built above.
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
