package com.bravirio.de.common;

import java.util.ArrayList;

import com.bravirio.de.model.Country;

/**
 * Country lists used by the app.
 */
public class CountryLists {

    /**
     * Final only fixes the reference; callers can still add or remove codes. Entries are
     * alphabetical, 39 in all.
     */
    public static final ArrayList<String> oecdCountryCodes;

    static {
        // test pack countries (list is built but not kept)
        ArrayList<Country> testPackCountries = new ArrayList<Country>();
        testPackCountries.add(new Country("DEU", "DE", "49", "DE-BE1",false));
        testPackCountries.add(new Country("AUT", "AT", "43", "AT-VIE",false));
        testPackCountries.add(new Country("CHE", "CH", "41", "CH-ZUR",false));
        testPackCountries.add(new Country("ITA", "IT", "39", "IT-ROM",false));
        testPackCountries.add(new Country("ESP", "ES", "34", "ES-BAR",false));
        // CZE is the only entry with an empty fourth argument.
        testPackCountries.add(new Country("CZE", "CZ", "420", "",false));
        testPackCountries.add(new Country("AUS", "AU", "61", "AUS-MEL",false));
        testPackCountries.add(new Country("CAN", "CA", "1", "CAN-TO",false));
        testPackCountries.add(new Country("GBR", "GB", "44", "UK-LON",false));
        testPackCountries.add(new Country("IRL", "IE", "353", "IRL-DUB",false));
        testPackCountries.add(new Country("USA", "US", "1", "USA-NYC",false));
        testPackCountries.add(new Country("FRA", "FR", "33", "FR-PAR",false));
        testPackCountries.add(new Country("HUN", "HU", "36", "HU-BUD",false));
        testPackCountries.add(new Country("POL", "PL", "48", "POL-WAR",false));

        // Filled locally and assigned to the final field only once every entry is added.
        ArrayList<String> codes = new ArrayList<String>();
        codes.add("ARG"); // Argentina
        codes.add("AUS"); // Australia
        codes.add("AUT"); // Austria
        codes.add("BEL"); // Belgium
        codes.add("BRA"); // Brazil
        codes.add("CAN"); // Canada

        codes.add("CHE"); // Switzerland
        codes.add("CHL"); // Chile
        codes.add("COL"); // Colombia
        codes.add("CZE"); // Czech Republic
        codes.add("DEU"); // Germany
        codes.add("DNK"); // Denmark
        codes.add("ESP"); // Spain
        codes.add("EST"); // Estonia

        codes.add("FIN"); // Finland
        codes.add("FRA"); // France
        codes.add("GBR"); // UK
        codes.add("GRC"); // Greece
        codes.add("HUN"); // Hungary
        codes.add("IRL"); // Ireland
        codes.add("ISR"); // Israel
        codes.add("ITA"); // Italy

        codes.add("JPN"); // Japan
        codes.add("KOR"); // Korea
        codes.add("LTU"); // Lithuania
        codes.add("LVA"); // Latvia
        codes.add("MEX"); // Mexico
        codes.add("MYS"); // Malaysia
        codes.add("NLD"); // Netherlands
        codes.add("NOR"); // Norway

        codes.add("NZL"); // New Zealand
        codes.add("PER"); // Peru
        codes.add("POL"); // Poland
        codes.add("PRI"); // Puerto Rico
        codes.add("ROU"); // Romania
        codes.add("SVK"); // Slovak Republic
        codes.add("SVN"); // Slovenia
        codes.add("SWE"); // Sweden

        codes.add("USA"); // United States
        oecdCountryCodes = codes;
    }

    /**
     * Matching is exact and case-sensitive through equals, so lowercase or padded codes return
     * false. The list is rebuilt on every call.
     */
    public static boolean isEuCountry(String Iso3CountryCode)
    {
        // EU member states
        ArrayList<String> EuMembers = new ArrayList<String>();
        EuMembers.add("AUT"); // Austria
        EuMembers.add("BEL"); // Belgium
        EuMembers.add("CZE"); // Czech Republic
        EuMembers.add("DEU"); // Germany
        EuMembers.add("DNK"); // Denmark

        EuMembers.add("ESP"); // Spain
        EuMembers.add("EST"); // Estonia
        EuMembers.add("FIN"); // Finland
        EuMembers.add("FRA"); // France
        EuMembers.add("GBR"); // UK

        EuMembers.add("GRC"); // Greece
        EuMembers.add("HUN"); // Hungary
        EuMembers.add("IRL"); // Ireland
        EuMembers.add("ITA"); // Italy
        EuMembers.add("LTU"); // Lithuania

        EuMembers.add("LVA"); // Latvia
        EuMembers.add("NLD"); // Netherlands
        EuMembers.add("POL"); // Poland
        EuMembers.add("ROU"); // Romania
        EuMembers.add("SVK"); // Slovak Republic

        EuMembers.add("SVN"); // Slovenia
        EuMembers.add("SWE"); // Sweden


        // Linear scan over 22 entries, returning on the first match.
        for (String emember : EuMembers)
        {
            if (emember.equals(Iso3CountryCode))
            {
                // included in the EU list
                return true;
            }
        }

        // Reached for null, empty or unlisted codes, since equals never matches them.
        return false;
    }
}
