/*
 * Holds the payment options in process-wide static state. loadOptions filters and sorts products,
 * fills each package's country name, upper-cased country code and formatted price from its
 * dot-separated id, groups packages by that code, and sets one flag per known method type.
 * loadPurchased does the same detail filling for purchased packages. Loading flags and the last
 * load error are only stored here for callers to set and read, and the constructor initialises
 * CountryCodes before any id is parsed.
 */
package com.bravirio.de.cache;

import android.content.Context;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.json.entities.GetPaymentOptions;
import com.bravirio.de.json.entities.PaymentMethodEntry;
import com.bravirio.de.json.entities.PaymentPackagesEntry;
import com.bravirio.de.json.entities.PaymentPackagesPurchasedEntry;
import com.bravirio.de.json.entities.PaymentProductEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

public final class PaymentCache {

	private static PaymentCache instance = null; // single instance
	private final Comparator<PaymentProductEntry> productComparator;
	private final Comparator<PaymentPackagesEntry> packageComparator;
	/**
	 * These are static, so every getter hands out these same live collections, which each load
	 * clears and refills.
	 */
	private static ArrayList<PaymentProductEntry> products;
	private static LinkedHashMap<String, ArrayList<PaymentPackagesEntry>> packagesByCountry;
	private static ArrayList<PaymentPackagesPurchasedEntry> purchased;
	private static boolean productsLoading = false;
	private static boolean packagesLoading = false;
	private static boolean purchasedLoading = false;
	private static boolean methodsLoading = false;
	private static Exception loadError = null;
	private static PaymentMethodFlags methodFlags; 
	public class PaymentMethodFlags {
		public boolean ideal = false;
		public boolean directDebit = false;
		public boolean creditCard = false;
		public boolean sofortueberweisung = false;
		public boolean paypal = false;
		public boolean paysafe = false;
	}

	private PaymentCache() {
		productComparator = new PaymentProductComparator(this);
		packageComparator = new PaymentPackageComparator(this);
		products = new ArrayList<PaymentProductEntry>();
		packagesByCountry = new LinkedHashMap<String, ArrayList<PaymentPackagesEntry>>();
		purchased = new ArrayList<PaymentPackagesPurchasedEntry>();
		methodFlags = new PaymentMethodFlags();

		// initialize CountryCodes first
		CountryCodes.getInstance();

		instance = this;
	}

	/**
	 * The first call constructs the cache, which stores itself in instance; later calls return
	 * that same object.
	 */
	public static PaymentCache getInstance() {
		if (instance == null) {
			return new PaymentCache();
		}
		else {
			// singleton
			return instance;
		}
	}

	public void setPackagesLoading(boolean loading) {
		packagesLoading = loading;
	}

	/**
	 * Returns the live map, not a copy, so a later loadOptions call clears and refills what the
	 * caller holds.
	 */
	public LinkedHashMap<String, ArrayList<PaymentPackagesEntry>> getPackagesByCountry() {
        return packagesByCountry;
    }

	public int getCountryCount() {
		return packagesByCountry.size();
	}

	public ArrayList<PaymentProductEntry> getProducts() {
        return products;
    }

	public ArrayList<PaymentPackagesPurchasedEntry> getPurchased() {
		return purchased;
	}

	public int getPurchasedCount() {
		return purchased.size();
	}

	public Exception getLoadError() {
        return loadError;
    }

	public boolean isProductsLoading() {
		return productsLoading;
	}
	
	public boolean isPackagesLoading() {
		return packagesLoading;
	}

	public boolean isPurchasedLoading() {
		return purchasedLoading;
	}

	public boolean isMethodsLoading() {
		return methodsLoading;
	}
	
	public PaymentMethodFlags getMethodFlags() {
		return methodFlags;
	}

	public void setPurchasedLoading(boolean loading) {
		purchasedLoading = loading;
	}

	public void setMethodsLoading(boolean loading) {
		methodsLoading = loading;
	}
	
	/**
	 * Rebuilds products, packages and method flags from one options object; null options leave all
	 * three empty or false, since each part is cleared before its null check.
	 */
	public void loadOptions(Context ctx, GetPaymentOptions options) {
		// products
		products.clear();
		// Products need a non-blank id and currency and a price accepted by isFiniteFloat; the
		// rest are skipped before sorting.
		if (options != null && Helpers.isNonEmptyList(options.getProducts())) {
			for (PaymentProductEntry item : options.getProducts()) {
				if (item != null
						&& Helpers.isNotBlank(item.getId())
						&& Helpers.isFiniteFloat(item.getPrice())
						&& Helpers.isNotBlank(item.getCurrency())) {
					products.add(item);
				}
			}
			Collections.sort(products, productComparator);
		}

		// packages
		packagesByCountry.clear();
		if (options != null && Helpers.isNonEmptyList(options.getPackages())) {

			// fill additional details first - then build list
			ArrayList<PaymentPackagesEntry> packages = options.getPackages();
			// Details are filled before grouping because country3Letters, the grouping key, is set
			// by fillPackageDetails.
			for (PaymentPackagesEntry item : packages) {
				// fill countryName, country3Letters and priceAndCurrency
				fillPackageDetails(ctx, item.getId(), item.getPrice(), item.getCurrency(), item, null);
			}

			// sort
			Collections.sort(packages, packageComparator);

			// now, compile list (grouped by countries)
			for (PaymentPackagesEntry item : packages) {
				// An id that fillPackageDetails could not parse leaves country3Letters as it was,
				// so such entries fail this check unless they already carried a code.
				if (item != null
						&& Helpers.isNotBlank(item.getId())
						&& Helpers.isFiniteFloat(item.getPrice())
						&& Helpers.isNotBlank(item.getCurrency())
						&& Helpers.isNotBlank(item.country3Letters)) {
					// The packages were sorted first and the map keeps insertion order, so
					// countries appear in the order of their first sorted package and each
					// country's list stays sorted; sorted packages DEU, FRA, DEU give keys DEU
					// then FRA, with two entries under DEU.
					if (!packagesByCountry.containsKey(item.country3Letters.toUpperCase())) {
						packagesByCountry.put(item.country3Letters.toUpperCase(), new ArrayList<PaymentPackagesEntry>());
					}
					packagesByCountry.get(item.country3Letters.toUpperCase()).add(item);
				}
			}
		}

		// payment methods
		methodFlags.ideal = false;
		methodFlags.directDebit = false;
		methodFlags.creditCard = false;
		methodFlags.sofortueberweisung = false;
		methodFlags.paypal = false;
		methodFlags.paysafe = false;
		// Flags were reset above, so a method absent from these options reads false; types are
		// matched case-insensitively after trimming, and unknown types are ignored.
		if (options != null && Helpers.isNonEmptyList(options.getMethods())) {
			for (PaymentMethodEntry item : options.getMethods()) {
				if (Helpers.equalsIgnoreCaseTrimmed(item.getType(), "ideal")) {
					// ideal method
					methodFlags.ideal = true;
				}
				else if (Helpers.equalsIgnoreCaseTrimmed(item.getType(), "direct_debit")) {
					// direct debit
					methodFlags.directDebit = true;
				}
				else if (Helpers.equalsIgnoreCaseTrimmed(item.getType(), "credit_card")) {
					// credit card
					methodFlags.creditCard = true;
				}
				else if (Helpers.equalsIgnoreCaseTrimmed(item.getType(), "sofortueberweisung")) {
					// sofortueberweisung
					methodFlags.sofortueberweisung = true;
				}
				else if (Helpers.equalsIgnoreCaseTrimmed(item.getType(), "paypal")) {
					// paypal
					methodFlags.paypal = true;
				}
				else if (Helpers.equalsIgnoreCaseTrimmed(item.getType(), "paysafe")) {
					// paysafe
					methodFlags.paysafe = true;
				}
			}
		}
	}

	public void onLoadError(Exception e) {
		// noop
	}

	/**
	 * Rebuilds the purchased list; each entry with a non-blank id gets display name, country name
	 * and code from fillPackageDetails and is kept only if all three came out non-blank.
	 */
	public void loadPurchased(Context ctx, ArrayList<PaymentPackagesPurchasedEntry> entryList) {
		purchased.clear();

		if (entryList != null && Helpers.isNonEmptyList(entryList)) {

			for (PaymentPackagesPurchasedEntry item : entryList) {
				if (item != null
						&& Helpers.isNotBlank(item.getId())) {
					// fill additional details
					fillPackageDetails(ctx, item.getId(), 0f, null, null, item);
					// keep only complete entries
					if (Helpers.isNotBlank(item.displayName) && Helpers.isNotBlank(item.country3Letters) && Helpers.isNotBlank(item.countryName)) {
						purchased.add(item);
					}
				}
			}
		}
	}

	public void setProductsLoading(boolean loading) {
		productsLoading = loading;
	}

	// set possible load error, for later reference
	public void setLoadError(Exception e) {
		loadError = e;
	}
	/**
	 * Needs an id of at least four dot-separated parts: part 1 is the country code, part 2 a
	 * length such as "20mins", part 3 a duration such as "3d" or "2m". For example
	 * "x.DEU.20mins.3d" gives code DEU, the CountryCodes name for DEU and "3 " plus the days
	 * string. Only the non-null entry of the two passed is filled, and its fields are written only
	 * after parsing succeeds; too few parts or a unit other than d or m is caught and leaves them
	 * unchanged.
	 */
	private void fillPackageDetails(Context ctx, String id, float price, String currency, PaymentPackagesEntry ppeEntry, PaymentPackagesPurchasedEntry ppeEntryPurchased) {
		try {
			// id consists of several parts, separated by dots
			String[] parts = id.split("\\.");

			// get country name for country
			String countryName = CountryCodes.getInstance().getCountryName(parts[1]);

			// get position, example: "3d"
			String position = parts[3].replaceAll("[\\d]","");
			String number = "";
			// days (d) or months (m)
			if (position.equalsIgnoreCase("d")) {
				number = parts[3].replace("d", "");
				// A count of 1 or 0 takes the singular string: "1d" gives "1 " plus the day
				// string, while "3d" uses the days string.
				if (number.equalsIgnoreCase("1") || number.equalsIgnoreCase("0")) {
					position = number + " " + ctx.getResources().getString(R.string.day);
				}
				else {
					position = number + " " + ctx.getResources().getString(R.string.days);
				}
			}
			else if (position.equalsIgnoreCase("m")) {
				number = parts[3].replace("m", "");
				if (number.equalsIgnoreCase("1") || number.equalsIgnoreCase("0")) {
					position = number + " " + ctx.getResources().getString(R.string.month);
				}
				else {
					position = number + " " + ctx.getResources().getString(R.string.months);
				}
			}
			else {
				// unexpected data
				throw new Exception();
			}
			// length, example: "20mins"
			String length = "";
			// Stripping "mins" turns "20mins" into "20" before a unit string is appended.
			number = parts[2];
			number = number.replace("mins", "");
			if (position.equalsIgnoreCase("1") || position.equalsIgnoreCase("0")) {
				length	= number + " " + ctx.getResources().getString(R.string.month);
			}
			else {
				length	= number + " " + ctx.getResources().getString(R.string.months);
			}
			// special code "ant" uses the local country name
			if ("ant".equalsIgnoreCase(parts[1])) {
				countryName = ctx.getResources().getString(R.string.local_country_name);
			}

			if (ppeEntry != null) {
				// fill passed in package entry object
				ppeEntry.countryName = countryName;
				// Upper-casing makes "deu" and "DEU" yield the same grouping key.
				ppeEntry.country3Letters = parts[1].toUpperCase();
				ppeEntry.priceAndCurrency = CurrencyUtil.formatCurrencyWithSymbol(price, currency);
			}
			else if (ppeEntryPurchased != null) {
				// fill passed in purchased package entry object
				ppeEntryPurchased.displayName = countryName + " " + length;
				ppeEntryPurchased.countryName = countryName;
				ppeEntryPurchased.country3Letters = parts[1].toUpperCase();
				ppeEntryPurchased.priceAndCurrency = CurrencyUtil.formatCurrencyWithSymbol(price, currency);
			}
		}
		catch (Exception e) {
			// The exception is printed and not rethrown, so the calling loop goes on with the next
			// entry.
			e.printStackTrace();
		}
	}
}
