/*
 * Converts between two-letter and three-letter ISO country codes, and gives display names, using
 * the Java Locale data. The constructor fills two static maps from Locale.getISOCountries before
 * it stores the instance, and each lookup reads those maps with an upper-cased key.
 */
package com.bravirio.de.cache;

import java.util.HashMap;
import java.util.Locale;

public final class CountryCodes {
    @SuppressWarnings("unused")
    private static final String TAG = CountryCodes.class.getName();
    private static CountryCodes instance = null;

    private static HashMap<String, Locale> localesByIso2;
    private static HashMap<String, Locale> localesByIso3;

    private CountryCodes() {
        super();
        loadCountries();
        instance = this;
    }

    public static CountryCodes getInstance() {
        return instance == null ? new CountryCodes() : instance;
    }

    public void loadCountries() {
        String countries[] = Locale.getISOCountries();
        localesByIso2 = new HashMap<String, Locale>(countries.length);
        localesByIso3 = new HashMap<String, Locale>(countries.length);

        Locale locale;

        for (String country : countries) {
            locale = new Locale("", country);
            String iso3 = locale.getISO3Country().toUpperCase();
            String iso2 = country.toUpperCase();
            // A code is added only when neither form is present yet, so the first country that
            // yields a given ISO3 or ISO2 key keeps it.
            if (!localesByIso3.containsKey(iso3) && !localesByIso2.containsKey(iso2)) {
                localesByIso2.put(iso2, locale);
                localesByIso3.put(iso3, locale);
            }
        }
    }

    public String getCountryName(String iso3Code) {
        try {
            // The name is given in the default locale. An unknown or null code makes get or
            // toUpperCase fail, and the catch returns "".
            return localesByIso3.get(iso3Code.toUpperCase()).getDisplayCountry();
        }
        catch (Exception e) {
            return "";
        }
    }

    public String toIso2(String iso3Code) {
        try {
            // For example, "deu" is upper-cased to "DEU" and resolves to "DE".
            return localesByIso3.get(iso3Code.toUpperCase()).getCountry().toUpperCase();
        }
        catch (Exception e) {
            return "";
        }
    }

    public String toIso3(String iso2Code) {
        try {
            return localesByIso2.get(iso2Code.toUpperCase()).getISO3Country().toUpperCase();
        }
        catch (Exception e) {
            return "";
        }
    }
}
