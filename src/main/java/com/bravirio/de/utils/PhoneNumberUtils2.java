package com.bravirio.de.utils;

import app.chat.inject.AppHelpers.Helpers;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.HotlineCountry;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class PhoneNumberUtils2 {

	static {
		PhoneNumberUtils2.class.getName();
	}

	/**
	 * Prepares a number for filtering: keeps only its digits, strips a leading exit code or
	 * replaces a leading trunk code with the CLI prefix, and adds a leading "+" where one applies
	 *
	 * @param number The number to prepare
	 * @return The prepared number or null if no digits remain
	 */
	public static String prepareFilterNumber(String number) {
		if (Helpers.isBlank(number))
			throw new NullPointerException("Cannot prepare filter that is null!");
		// Recorded before the digit filter, because that filter removes the "+".
		boolean hasPlus = number.startsWith("+");
		// number contains only digits
		number = number.replaceAll("[^0-9]", "");
		// strip exit code
		if (Helpers.isNotBlank(number) && !hasPlus) {
			// Exit codes are tried in array order, and the first prefix match wins. With codes "0"
			// then "00", the number "0049301" loses only one zero and becomes "049301". Codes are
			// also used as regex patterns.
			String[] exitCodeArray = AppPreferences.getExitCodes();
			// A null exit-code array skips stripping entirely.
			if (exitCodeArray != null) {
				for (String exitCode : exitCodeArray) {
					if (number.startsWith(exitCode)) {
						number = number.replaceAll("^" + exitCode, "");
						// Setting hasPlus skips the trunk step, so a number gets at most one of
						// the two rewrites.
						hasPlus = true;
						break;
					}
				}
			}
		}
		// "transform" the first matching trunk prefix
		if (Helpers.isNotBlank(number) && !hasPlus) {
			// The loop below assumes a non-null list.
			ArrayList<String> trunkCodeList = AppPreferences.getTrunkCodes();
			String cliPrefix = AppPreferences.getCliPrefix();
			for (String trunkCode : trunkCodeList) {
				// A trunk code applies only when cliPrefix is set. For example, trunk "0" with
				// prefix "49" turns "0301234" into "49301234", later "+49301234". Without a prefix
				// the number stays unchanged and gets no plus.
				if (!Helpers.isBlank(trunkCode)
						&& Pattern.compile("^" + trunkCode).matcher(number).find() && cliPrefix != null) {
					number = number.replaceAll("^" + trunkCode, cliPrefix);
					hasPlus = true;
					break;
				}
			}
		}
		// adjust + prefix if stripped earlier
		if (hasPlus) {
			number = "+" + number;
		}
		return Helpers.isNotBlank(number) ? number : null;
	}

	/**
	 * Checks if the number is blank or starts with * or #
	 *
	 * @param number The number to check
	 * @return true if the number is blank or a feature code
	 */
	public static boolean isFeatureCode(final String number) {
		// "*100#" gives true and "12345" gives false. Any exception, including one from a null
		// number, counts as a feature code.
		try {
			if (Helpers.isNotBlank(number) && !number.startsWith("*") && !number.startsWith("#")) {
				return false;
			}
		} catch (Exception e) {
			// passthrough
		}
		return true;
	}

	/**
	 * Returns false once the length exceeds five characters, "+" included. "12345" gives true,
	 * "123456" gives false, and an exception gives true.
	 */
	public static boolean isLongNumber(final String number) {
		try {
			if (Helpers.isNotBlank(number) && number.length() > 5) {
				return false;
			}
		} catch (Exception e) {
			// passthrough
		}
		return true;
	}

	/**
	 * True only for a number longer than five characters that is not a feature code and lies
	 * outside the stored country. Any exception, including one from isNumberInRegion, counts as
	 * forbidden.
	 */
	public static boolean isForbiddenNumber(String number) {
		final String country2LetterCode = AppPreferences.getCountry2LetterCode();
		try {
			if (PhoneNumberUtils2.isFeatureCode(number)) return false;
			if (PhoneNumberUtils2.isLongNumber(number)) return false;
			if (PhoneNumberUtils2.isNumberInRegion(number, country2LetterCode)) return false;
			return true;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Checks if the passed number refers to a mobile phone
	 *
	 * @param number           The passed number
	 * @param country2LetterCode The country code corresponding to the country from
	 *                         which the number will be called (e.g. international number
	 *                         from France, the region is FR)
	 * @return true if the number is in the region and is a mobile number or cannot be parsed
	 */
	public static boolean isMobileNumber(String number,
	                                     String country2LetterCode) {
		// A number outside the region returns false. Inside it, a parse failure counts as mobile.
		if (isNumberInRegion(number, country2LetterCode)) {
			boolean isMobile = false;
			if (Helpers.isBlank(number))
				throw new NullPointerException("number cannot be null!");
			if (Helpers.isBlank(country2LetterCode))
				throw new NullPointerException(
						"country2LetterCode cannot be null!");
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			try {
				PhoneNumberUtil.PhoneNumberType phoneNumberType = phoneUtil.getNumberType(phoneUtil
						.parse(number, country2LetterCode));
				if (phoneNumberType == PhoneNumberUtil.PhoneNumberType.MOBILE
						|| phoneNumberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE)
					isMobile = true;
			} catch (NumberParseException e) {
				isMobile = true;
			}
			if (isMobile)
				return true;
		}
		return false;
	}

	/**
	 * Formats a given number to its E164 representation
	 *
	 * @param number           The number to be formatted
	 * @param country2LetterCode The country code corresponding to the country from
	 *                         which the number will be called (e.g. international number
	 *                         from France, the region is FR)
	 * @return The formatted number or the passed number in case of an error
	 */
	public static String formatNumber(String number, String country2LetterCode,
	                                  boolean keepPlus, boolean isLocal) {
		if (Helpers.isBlank(number))
			throw new NullPointerException("number cannot be null!");
		if (Helpers.isBlank(country2LetterCode))
			throw new NullPointerException(
					"country2LetterCode cannot be null!");

		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {

			String formattedNumber;
			PhoneNumber phoneNumber = phoneUtil.parse(number,
					country2LetterCode);
			formattedNumber = phoneUtil.format(phoneNumber,
					PhoneNumberUtil.PhoneNumberFormat.E164);
			// The plus is removed unless keepPlus and isLocal are both true; then the E164 result is
			// kept whole. A number that isn't local loses its country code below, so it takes no plus.
			if ((!keepPlus || !isLocal)
					&& Helpers.isNotBlank(formattedNumber)
					&& formattedNumber.startsWith("+")) {
				number = formattedNumber.substring(1, formattedNumber.length());
			} else if (keepPlus && isLocal && Helpers.isNotBlank(formattedNumber)) {
				number = formattedNumber;
			}
			if (!isLocal) {
				// Removes leading text equal to phoneNumber.getCountryCode(), inserted into a regex group, only
				// when isLocal is false.
				number = number.replaceAll("^(" + phoneNumber.getCountryCode()
						+ ")", "");
			}
		} catch (NumberParseException e) {
			// passthrough
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On NumberParseException or any other exception, the input comes back unchanged.
		return number;
	}

	/**
	 * Checks if the number is a possible number for the country it's been dialed
	 * from and is neither a feature code nor a short number
	 *
	 * @param number           The number to check.
	 * @param country2LetterCode The country code corresponding to the country from
	 *                         which the number will be called (e.g. international number
	 *                         from France, the region is FR)
	 * @return true if number allowed
	 */
	public static boolean isAllowedNumber(String number,
	                                      String country2LetterCode) {
		try {
			// Checks run in this order. Any exception makes the number count as allowed.
			if (!PhoneNumberUtils2.isPossibleNumber(number,
					country2LetterCode)) return false;
			if (PhoneNumberUtils2.isFeatureCode(number)) return false;
			if (PhoneNumberUtils2.isLongNumber(number)) return false;
			return true;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Checks if the number contains only dialable characters and passes the phone
	 * number check for the given country
	 *
	 * @param number           The number to check.
	 * @param country2LetterCode The country code corresponding to the country from
	 *                         which the number will be called (e.g. international number
	 *                         from France, the region is FR)
	 * @return true if number is possible phone number
	 */
	public static boolean isPossibleNumber(String number, String country2LetterCode) {
		try {
			// Only digits, "+", the two space characters, comma, slash, parentheses, "-", "*" and
			// "#" pass. Any other character, such as a letter, returns false without parsing.
			if (Helpers.isNotBlank(number) && !Pattern.compile("[^0-9\\+  ,\\/\\(\\)\\-\\*\\#]").matcher(number).find()) {
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				try {
					PhoneNumber phoneNumber = phoneUtil.parse(number, country2LetterCode);
					return phoneUtil.isPossibleNumber(phoneNumber);
				} catch (NumberParseException e) {
					e.printStackTrace();
					return false;
				}
			}
		} catch (Exception e) {
			// passthrough 
		}
		return false;
	}

	/**
	 * Checks if the number is a valid number in the right area
	 *
	 * @param number           The number to check.
	 * @param country2LetterCode The country code corresponding to the country from
	 *                         which the number will be called (e.g. international number
	 *                         from France, the region is FR)
	 * @return true if number is valid
	 */
	public static boolean isValidNumber(String number, String country2LetterCode) {
		try {
			// Uses the same character filter as isPossibleNumber. Anything else returns false
			// before parsing.
			if (Helpers.isNotBlank(number) && !Pattern.compile("[^0-9\\+  ,\\/\\(\\)\\-\\*\\#]").matcher(number).find()) {
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				try {
					PhoneNumber phoneNumber = phoneUtil.parse(number, country2LetterCode);
					return phoneUtil.isValidNumberForRegion(phoneNumber,
							phoneUtil.getRegionCodeForNumber(phoneNumber));
				} catch (NumberParseException e) {
					e.printStackTrace();
					return false;
				}
			}
		} catch (Exception e) {
			// passthrough 
		}
		return false;
	}

	/**
	 * Checks if the passed number is allowed and lies outside the given country
	 *
	 * @param number           The number to check
	 * @param country2LetterCode The country code corresponding to the country from
	 *                         which the number will be called (e.g. international number
	 *                         from France, the region is FR)
	 * @return true if number allowed
	 */
	public static boolean isAllowedNumberForCountry(String number, String country2LetterCode) {
		// Same checks as isAllowedNumber, plus a rejection of numbers inside the given country.
		// Any exception still yields true.
		try {
			if (!PhoneNumberUtils2.isPossibleNumber(number,
					country2LetterCode)) return false;
			if (PhoneNumberUtils2.isFeatureCode(number)) return false;
			if (PhoneNumberUtils2.isLongNumber(number)) return false;
			if (PhoneNumberUtils2.isNumberInRegion(number, country2LetterCode))
				return false;
			return true;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Checks if the number belongs to the given region
	 *
	 * @param number The number to check
	 * @param region The two letter country code of the region
	 * @return true if the number belongs to the region or cannot be parsed
	 */
	public static boolean isNumberInRegion(String number, String region) {
		// Starts as true, so an unparsable number counts as in region. isForbiddenNumber then
		// returns false for it.
		boolean isInRegion = true;
		if (Helpers.isBlank(number))
			throw new NullPointerException("number cannot be null!");
		if (Helpers.isBlank(region))
			throw new NullPointerException("country2LetterCode cannot be null!");
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			PhoneNumber phoneNumber = phoneUtil.parse(number, region);
			isInRegion = phoneUtil.isValidNumberForRegion(phoneNumber, region)
					|| region.equalsIgnoreCase(phoneUtil
					.getRegionCodeForNumber(phoneNumber));
		} catch (NumberParseException e) {
			//passthrough
		}
		return isInRegion;
	}

	/**
	 * Checks if the passed number is allowed and lies outside the home country
	 *
	 * @param number The number to check
	 * @return true if number allowed
	 */
	public static boolean isValidNumberForHome(String number) {
		return isAllowedNumberForCountry(number, AppPreferences.getCountry2LetterCode());
	}


	/**
	 * check if the passed number is a possible home number
	 *
	 * @param number The number to check
	 * @return true if number allowed
	 */
	public static boolean isPossibleHomeNumber(String number) {
		return isPossibleNumber(number, AppPreferences.getCountry2LetterCode());
	}

	/**
	 * Checks if the number is a valid number for home
	 *
	 * @param number The number to check
	 * @return true if number allowed
	 */
	public static boolean isAllowedHomeNumber(String number) {
		return isAllowedNumber(number, AppPreferences.getCountry2LetterCode());
	}

	/**
	 * Formats a given number for home to its E164 representation without the leading plus
	 *
	 * @param number The number to be formatted
	 * @return The formatted number or the passed number in case of an error
	 */
	public static String formatHomeNumber(String number) {
		return formatNumber(number, AppPreferences.getCountry2LetterCode(), false,
				true);
	}


	/**
	 * Formats a given number for a certain country to its E164 representation
	 * without the leading plus
	 *
	 * @param number           The number to be formatted
	 * @param country2LetterCode The country code corresponding to the country from
	 *                         which the number will be called (e.g. international number
	 *                         from France, the region is FR)
	 * @return The formatted number or the passed number in case of an error
	 */
	public static String formatNumberForCountry(String number, String country2LetterCode) {
		return formatNumber(number, country2LetterCode, false,
				true);
	}


	/**
	 * Formats a given number for dialing from the home country, falling back to its
	 * national representation
	 *
	 * @param number The number to be formatted
	 * @return The formatted number or null if it cannot be parsed
	 */
	public static String formatNationalNumber(String number) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			// A "+" is prepended, so input is expected as digits without a plus, like
			// formatHomeNumber output.
			PhoneNumber phoneNumber = phoneUtil.parse("+" + number,
					AppPreferences.getCountry2LetterCode());
			// The NATIONAL format is the fallback whenever Helpers.isNotBlank rejects the mobile-dialing
			// result.
			String national = phoneUtil.formatNumberForMobileDialing(phoneNumber,
					AppPreferences.getCountry2LetterCode(), true);
			if (Helpers.isNotBlank(national)) {
				return national;
			}
			return phoneUtil.format(phoneNumber,
					PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
		} catch (NumberParseException e) {
			return null;
		}
	}

	public static boolean hasHomeCountry() {
		String country2LetterCode = AppPreferences.getCountry2LetterCode();
		HotlineCountry hotlineCountry = HotlineCountry.fromCountryCode(country2LetterCode);
		if (hotlineCountry != null) {
			return true;
		}
		return false;
	}

	public static String buildHomeCountryFilter(String mystring) {
		String myFilter = null;

		// Builds "<hotline number>,<mystring>%23". For hotline "0301234" and mystring "4930555",
		// the result is "0301234,4930555%23". Otherwise null.
		if (Helpers.isNotBlank(mystring) && hasHomeCountry()) {
			StringBuilder sb = new StringBuilder();
			HotlineCountry hotlineCountry = HotlineCountry.fromCountryCode(AppPreferences.getCountry2LetterCode());
			sb.append(hotlineCountry != null ? hotlineCountry.getNumber() : null);
			sb.append(',');
			sb.append(mystring);
			// URL-encoded '#'
			sb.append("%23");
			myFilter = sb.toString();
		}

		return myFilter;
	}

	public static boolean isHomeCountrySet() {
		String country2LetterCode = AppPreferences.getCountry2LetterCode();
		HotlineCountry hotlineCountry = HotlineCountry.fromCountryCode(country2LetterCode);
		if (hotlineCountry != null) {
			return true;
		}
		return false;
	}

	/**
	 * Parses the number without a default region
	 *
	 * @param number The number of interest
	 * @return The numeric part read from the parsed number as a string, or null if parsing fails
	 */
	public static String getNationalSignificantNumber(String number) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			// Any exception, not only a parse failure, yields null.
			return String.valueOf(phoneUtil.parse(number, "").getCountryCode());
		} catch (Exception e) {
			return null;
		}
	}

}
