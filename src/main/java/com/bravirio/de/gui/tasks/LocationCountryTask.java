/*
 * Works out the user's language and a two-letter country code in the background, then builds a
 * country list for a spinner with the user's country first. The country is taken from the first
 * source that gives a usable answer, in this order: last known location through Geocoder, SIM,
 * network, line-1 number through ContactDao, and the locale's ISO3 country, with "GB" last.
 * Countries come from ContactDao. If none are stored, a download is requested with a
 * CountriesLoadedListener and doInBackground returns false; otherwise display names are filled in,
 * the list is sorted and it returns true. onPostExecute posts SPINNER_UPDATE with sortedCountries
 * to the handler only on true.
 */
package com.bravirio.de.gui.tasks;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.ContactDao;
import com.bravirio.de.model.Country;

public class LocationCountryTask extends AsyncTask<Void, String, Boolean> {
    private static final String TAG = "com.bravirio.de.gui.b.z";
    /**
     * Used by sortCountries to order allCountries before the user's country is moved to the front.
     */
    private final Comparator<Object> countryComparator = new ContactNameComparator(this);
    final Handler handler;
    final Activity activity;
    /**
     * Replaced in doInBackground by the stored country list; sortedCountries is only ever appended
     * to by sortCountries.
     */
    ArrayList<Country> allCountries = new ArrayList<>();
    ArrayList<Country> sortedCountries = new ArrayList<>();
    private String countryCode;
    private String languageCode;
    private final TelephonyManager telephonyManager;
    private final LocationManager locationManager;

    /**
     * Both arguments are required and checked eagerly; the telephony and location services are
     * fetched here, on the caller's thread, before the task runs.
     */
    public LocationCountryTask(final Activity activity, final Handler handler) {
        if (handler == null) {
            throw new NullPointerException("Handler cannot be null");
        }
        if (activity == null) {
            throw new NullPointerException("Activity cannot be null");
        }
        this.handler = handler;
        this.activity = activity;
        this.telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        // The language defaults to "ENG", and only the six listed ISO3 codes replace it: a German
        // locale gives "DEU", while a Japanese one ("JPN") stays "ENG". Any exception from the
        // locale lookup also leaves "ENG".
        String language = "ENG";
        try {
            final String  langCode3 = Locale.getDefault().getISO3Language().trim().toUpperCase();
            if (Helpers.isNotBlank(langCode3)) {
                switch (langCode3) {
                    case "DEU":
                    case "ENG":
                    case "ITA":
                    case "SPA":
                    case "FRA":
                    case "POL":
                        language = langCode3;
                        break;
                    default:
                        break;
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        languageCode = language;

        String countryCode3;
        try {
            Geocoder gcd = new Geocoder(activity);
            List<Address> addresses = new ArrayList<>();
            // Only cached fixes are used, with no new location request: the network provider
            // first, then GPS. A SecurityException from missing permission lands in the catch
            // below and leaves the code null.
            android.location.Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc == null)
                loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (loc != null)
                addresses = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0)
                countryCode3 = addresses.get(0).getCountryCode().toUpperCase();
            else
                countryCode3 = null;

            // Only a non-blank code exactly two characters long from the geocoder is kept.
            if (!Helpers.isNotBlank(countryCode3) || countryCode3.length() != 2)
                countryCode3 = null;
        } catch (final Exception ex) {
            ex.printStackTrace();
            countryCode3 = null;
        }

        if (!Helpers.isNotBlank(countryCode3)) {
            try {
                // The SIM country is preferred over the network country, and each must be two
                // characters to count.
                final String simCountryIso = telephonyManager.getSimCountryIso().trim();
                final String networkCountryIso = telephonyManager.getNetworkCountryIso().trim();

                if (Helpers.isNotBlank(simCountryIso) && simCountryIso.length() == 2) {
                    countryCode3 = simCountryIso.toUpperCase();
                } else if (Helpers.isNotBlank(networkCountryIso) && networkCountryIso.length() == 2) {
                    countryCode3 = networkCountryIso.toUpperCase();
                } else {
                    countryCode3 = null;
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
                countryCode3 = null;
            }

            if (!Helpers.isNotBlank(countryCode3)) {
                try {
                    // The leading "00" and then the leading "+" are stripped before the lookup, so
                    // "0049…" and "+49…" both reach ContactDao as "49…"; a result is kept only if
                    // it is two characters long.
                    String  callerPhoneNumber = telephonyManager.getLine1Number();
                    if (Helpers.isNotBlank(callerPhoneNumber)) {
                        if (callerPhoneNumber.startsWith("00")) {
                            callerPhoneNumber = callerPhoneNumber.substring(2, callerPhoneNumber.length());
                        }

                        if (callerPhoneNumber.startsWith("+")) {
                            callerPhoneNumber = callerPhoneNumber.substring(1, callerPhoneNumber.length());
                        }

                        if (Helpers.isNotBlank(callerPhoneNumber)) {
                            countryCode3 = ContactDao.getCountryCodeForNumber(activity, callerPhoneNumber);
                            if (Helpers.isNotBlank(countryCode3) && countryCode3.length() == 2) {
                                countryCode3 = countryCode3.toUpperCase();
                            } else {
                                countryCode3 = null;
                            }
                        }
                    }
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }

                // Last fallbacks: the default locale's ISO3 country is mapped through ContactDao,
                // whose result has no length check, and only a locale with no ISO3 country gives
                // "GB".
                if (!Helpers.isNotBlank(countryCode3)) {
                    if (Helpers.isNotBlank(Locale.getDefault().getISO3Country())) {
                        countryCode3 = ContactDao.getCountryCodeForIso3(activity, Locale.getDefault().getISO3Country());
                    } else {
                        countryCode3 = "GB";
                    }
                }
            }
        }

        countryCode = countryCode3;

        new StringBuilder("languageCode: ").append(languageCode).toString();
        new StringBuilder("countryCode: ").append(countryCode).toString();

        allCountries = ContactDao.loadAllCountries(activity);
        if (allCountries.size() == 0) {
            // With no stored countries, the task returns false, so onPostExecute posts nothing
            // from here.
            ContactDao.loadCountries(activity, new CountriesLoadedListener(this));
            return false;
        } else {
            final Bundle params = new Bundle();
            params.putString("source", "local");
            // Logged only when the list came from local storage.
            Helpers.logEvent("countries-loaded", params);

            // Display names are filled in before sorting, so the comparator sees the finished
            // Country objects.
            setDisplayCountries();
            sortCountries();

            return true;
        }
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        // A false result, from the download path, posts nothing.
        if (result && activity != null) {
            handler.sendMessage(handler.obtainMessage(BusEvent.SPINNER_UPDATE.ordinal(), sortedCountries));
        }
    }

    /**
     * Sorts allCountries, then copies them in order into sortedCountries, inserting each country
     * whose iso3Code equals countryCode at index 0. For example, a sorted [A, B, C] with B
     * matching gives [B, A, C].
     */
    final void sortCountries() {
        Collections.sort(allCountries, countryComparator);
        if (Helpers.isNonEmptyList(allCountries)) {
            for (final Country country : allCountries) {
                if (!countryCode.equals(country.iso3Code)) {
                    sortedCountries.add(country);
                } else {
                    sortedCountries.add(0, country);
                }
            }
        }
    }

    final void setDisplayCountries() {
        if (Helpers.isNonEmptyList(allCountries)) {
            for (final Country country : allCountries) {
                // The Locale is built with an empty language and the stored code as its region,
                // and getDisplayCountry names it in the device's default locale.
                country.nativeName = new Locale("", country.iso3Code).getDisplayCountry();
            }
        }
    }
}
