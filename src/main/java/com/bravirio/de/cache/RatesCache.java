package com.bravirio.de.cache;

import android.content.Context;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.json.entities.RatesEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Caches call rates, sorted by country name, keyed by cca3 and filtered to a selection. The state
 * is static and shared.
 */
public final class RatesCache {

	private final Comparator<RatesEntry> rateComparator;
	private static boolean ratesLoaded = false;
	private static boolean selectedLoaded = false;
	private static LinkedHashMap<String, RatesEntry> ratesByCode; // cca3 as key
	private static ArrayList<RatesEntry> sortedRates; // sorted rates
	private static ArrayList<RatesEntry> selectedRates; // filtered rates
	private static RatesCache instance = null;

	private RatesCache() {
		rateComparator = new CountryNameComparator(this);
		sortedRates = new ArrayList<>();
		selectedRates = new ArrayList<>();
		ratesByCode = new LinkedHashMap<>();
		instance = this;
	}

	public static RatesCache getInstance() {
		if (instance == null) {
			return new RatesCache();
		} else {
			return instance;
		}
	}

	public ArrayList<RatesEntry> getSortedRates() {
		return sortedRates;
	}
	
	public LinkedHashMap<String, RatesEntry> getRatesByCode() {
		return ratesByCode;
	}

	public ArrayList<RatesEntry> getSelectedRates() {
		return selectedRates;
	}

	public boolean isRatesLoaded() {
		return ratesLoaded;
	}

	public boolean isSelectedLoaded() {
		return selectedLoaded;
	}
	
	public void setSelectedLoaded(boolean val) {
		selectedLoaded = val;
	}

	/**
	 * r holds all rates and s holds selected cca2 codes. The home country is left out of every
	 * list, and the selected list follows the order of s.
	 */
	public void loadRates(ArrayList<RatesEntry> r, ArrayList<String> s, Context ctx) {
		// fill helper list containing a sorted list of all rates
		selectedRates.clear();
		sortedRates.clear();
		for (RatesEntry item : r) {

			// The comparison is trimmed and case-insensitive.
			if (Helpers.equalsIgnoreCaseTrimmed(AppPreferences.getCountry3LetterCode(), item.getCca3())) {
				// exclude home country
				continue;
			}

			// fill countryName from CountryCodes
			item.countryName = CountryCodes.getInstance().getCountryName(item.getCca3());

			// may be empty - let's use cca3, then
			if (Helpers.isBlank(item.countryName)) {
				if ("ant".equalsIgnoreCase(item.getCca3())) {
					// special code "ant" uses the local country name
					item.countryName = ctx.getResources().getString(R.string.local_country_name);
				}
			   else {
					// fall back to cca3
					item.countryName = item.getCca3();
				}
			}

			if (!"ant".equalsIgnoreCase(item.getCca3())) {
				// lookup cca2 for later reference
				item.cca2 = CountryCodes.getInstance().toIso2(item.getCca3());
			}
			else {
				// "ant" gets a fixed cca2 instead of a lookup.
				item.cca2 = "AN";
			}

			// insert country in sorted list
			sortedRates.add(item);
		}

		// sort by country name
		Collections.sort(sortedRates, rateComparator);


		// fill hashmap with sorted rates, too, for easy retrieval
		ratesByCode.clear();
		for (RatesEntry item : sortedRates) {
			// Insertion follows the sorted order. A repeated cca3 replaces the earlier map entry,
			// but both entries stay in sortedRates.
			ratesByCode.put(item.getCca3(), item);
		}

		// now select into shorter list
		selectedRates.clear();
		for (String item2 : s) {

			// convert cca2 key into cca3
			String key3 = CountryCodes.getInstance().toIso3(item2);
			// The lookup uses the upper-cased cca3, so only entries stored under upper-case codes
			// match. Codes that are not in the rates, such as the home country, are skipped.
			if (ratesByCode.get(key3.toUpperCase()) != null) {
				selectedRates.add(ratesByCode.get(key3.toUpperCase()));
			}
		}
	}

	/**
	 * A blank query returns the cached list itself. Otherwise a new list in sorted order holds
	 * entries whose name contains the query or whose cca3 or cca2 starts with it, ignoring case.
	 * This relies on loadRates having set countryName and cca2.
	 */
	public ArrayList<RatesEntry> searchRates(String searchFor) {

		if (Helpers.isBlank(searchFor)) {
		    // return list as-is, then
			return sortedRates;
		}
		else {
			// return list matching on name, cca3, cca2
			ArrayList<RatesEntry> results = new ArrayList<>();
			for (RatesEntry item : sortedRates) {
			    if (item.countryName.toUpperCase().startsWith(searchFor.toUpperCase()) ||
					   item.countryName.toUpperCase().contains(searchFor.toUpperCase()) ||
					   item.getCca3().toUpperCase().startsWith(searchFor.toUpperCase()) ||
					   item.cca2.toUpperCase().startsWith(searchFor.toUpperCase())) {
			    	results.add(item);
			    }
			}
			return results;
		}
	}

	public void setRatesLoaded(boolean val) {
		ratesLoaded = val;
	}
}
