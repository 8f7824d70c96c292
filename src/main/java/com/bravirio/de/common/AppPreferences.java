/*
 * Holds the app's account, call, validation, language and version settings in static fields and
 * mirrors them into the default SharedPreferences. load must run first: it reads the stored keys
 * into the fields, works out the language pair and the installed version code, and sets
 * initialized. Until then the getters return Java defaults or the empty maps created in the static
 * block. Each setter updates its field and then writes the matching key, mostly with commit and
 * sometimes with apply. Several string setters skip the write for blank input, so the older stored
 * value comes back on the next load. getExitCodes and getTrunkCodes parse the comma-joined strings
 * written by saveCodes, and updateCliValidation derives cliValidated by matching the stored
 * CLI_PREFIX and CLI against a list of phone number entries.
 */
package com.bravirio.de.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.PhoneNumberEntry;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UserAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import org.json.JSONObject;

import app.chat.inject.AppHelpers.Helpers;

/**
 * Every member is static, so all callers in the process share one copy of these values and no
 * instance is ever needed.
 */
public class AppPreferences {
   private static final String className;
   /**
    * Raw stored CLI; getCli trims it and turns blank into null.
    */
   private static String cli;
   /**
    * -1 after load when CUSTOMER_ID was never stored.
    */
   private static int customerId;
   /**
    * -1.0 after load means no CREDIT was stored; setCredit uses the same -1.0 value to tell a
    * first save from an update.
    */
   private static float credit;
   private static String password;
   private static String sipUser;
   private static String sipPassword;
   private static String user;
   private static String email;
   private static String currency;
   /**
    * -1 after load when NODE_ID was never stored.
    */
   private static int nodeId;
   /**
    * Comma-joined codes as written by saveCodes, e.g. "00,011"; the two cached collections below
    * are parsed from these strings on demand.
    */
   private static String exitCode;
   private static String trunkCode;
   /**
    * Lazily split from exitCode; null means not built yet, and saveCodes resets it to null.
    */
   private static String[] exitCodes;
   /**
    * Lazily built from trunkCode by getTrunkCodes; saveCodes resets it to null.
    */
   private static ArrayList<String> trunkCodes;
   private static boolean messageSwitch;
   private static boolean validationEnabled;
   private static boolean callbackEnabled;
   private static boolean smsEnabled;
   /**
    * Whole seconds since the epoch of the last call list request, or -1 when none is recorded.
    */
   private static long lastCallListRequestTimestamp;
   /**
    * Number-to-message pairs; saveValidationNumbers keeps a single pair, while load merges stored
    * pairs into whatever is already here.
    */
   private static HashMap<String, String> validationNumbers;
   /**
    * Key to list of numbers, rewritten as JSON under VALIDATION_NUMBER_MAP after every add.
    */
   private static HashMap<String, ArrayList<String>> validationNumberMap;
   private static long offerExpire;
   private static int offerPercentage;
   private static boolean offerEnabled;
   private static int latency;
   private static String cliPrefix;
   private static String validatedCountryCode;
   private static String validatedCliWithoutCountryCode;
   private static String preValidatedCountryCode;
   private static String preValidatedCliWithoutCountryCode;
   private static int validationCheckCount;
   private static boolean registered;
   private static boolean firstTime;
   private static boolean accountLocked;
   private static String ownCli;
   private static int invoiceCount;
   private static String ownNumber;
   private static String pushToken;
   public static String defaultValue;
   private static boolean pushTokenChanged;
   private static String fbAccessToken;
   private static String fbUserId;
   private static double downloadSpeed;
   private static double uploadSpeed;
   private static double uploadTime;
   private static double downloadTime;
   /**
    * Version code last saved by refreshAppVersion under APP_VERSION; 0 when none was saved.
    */
   private static int appVersion;
   /**
    * Version code the package manager reported for this package at the last load or
    * refreshAppVersion.
    */
   private static int installedVersionCode;
   /**
    * Two-letter language picked by load from the system locale; no setter in this class changes
    * it.
    */
   private static String language;
   private static String language3;
   private static String country3LetterCode;
   private static String country2LetterCode;
   private static String appLanguageTwoLetterCode;
   private static boolean showLanguageChooser;
   private static boolean dismissedFreeCall;
   private static boolean topupDiscountDialogDisplayed;
   private static boolean freeCallDialogDisplayed;
   private static boolean skipRegistration;
   private static boolean dismissedTopupDiscount;
   private static boolean newCustomer;
   private static boolean cliValidated;
   private static boolean mixpanelIdentified;
   private static boolean customTheme;
   public static String clientId;
   /**
    * Set to true by load.
    */
   public static boolean initialized;
   public static boolean loaded;

   /**
    * Appends number to the list for key, creating the list on first use, then rewrites the whole
    * map as JSON. Duplicates are kept: adding "123" twice under "49" gives {"49":["123","123"]}.
    * load reads this key back with Jackson into string lists, so the stored shape must stay a JSON
    * object whose values are string arrays.
    */
   public static void addValidationNumber(Context context, String key, String number) {
      if(validationNumberMap.containsKey(key)) {
         validationNumberMap.get(key).add(number);
      } else {
         ArrayList<String> numbers = new ArrayList<>();
         numbers.add(number);
         validationNumberMap.put(key, numbers);
      }

      // Committed synchronously, so the stored copy matches memory when this method returns.
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("VALIDATION_NUMBER_MAP", (new JSONObject(validationNumberMap)).toString()).commit();
   }

   /**
    * Puts back the -1 value so isCallListLoaded reports false; committed synchronously.
    */
   public static void clearLastCallListRequestTimestamp(Context context) {
      lastCallListRequestTimestamp = -1L;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("LAST_CALL_LIST_REQUEST_TIMESTAMP", lastCallListRequestTimestamp).commit();
   }

   /**
    * Empties memory and removes the key, so a later load finds no JSON and leaves the map empty.
    */
   public static void clearValidationNumberMap(Context context) {
      validationNumberMap.clear();
      PreferenceManager.getDefaultSharedPreferences(context).edit().remove("VALIDATION_NUMBER_MAP").commit();
   }

   public static void enableLanguageChooser(Context context) {
      showLanguageChooser = true;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SHOW_LANGUAGE_CHOOSER", true).commit();
   }

   public static String getAppLanguageTwoLetterCode() {
      return appLanguageTwoLetterCode;
   }

   public static int getAppVersion() {
      return appVersion;
   }

   /**
    * Null or blank comes back as null; anything else loses leading and trailing spaces, e.g. " 170
    * " gives "170".
    */
   public static String getCli() {
      return Helpers.isNotBlank(cli)?cli.trim():null;
   }

   public static String getCliPrefix() {
      return cliPrefix;
   }

   public static String getCountry2LetterCode() {
      return country2LetterCode;
   }

   public static String getCountry3LetterCode() {
      return country3LetterCode;
   }

   public static float getCredit() {
      return credit;
   }

   public static String getCurrency() {
      return currency;
   }

   public static int getCustomerId() {
      return customerId;
   }

   public static double getDownloadSpeed() {
      return downloadSpeed;
   }

   public static double getDownloadTime() {
      return downloadTime;
   }

   public static String getEmail() {
      return email;
   }

   /**
    * Splits exitCode once and caches the array. "00,011" gives {"00", "011"}. Returns null while
    * exitCode is blank. saveCodes clears the cached array, so it is built again from the new
    * exitCode.
    */
   public static String[] getExitCodes() {
      if(exitCodes == null && Helpers.isNotBlank(exitCode)) {
         exitCodes = exitCode.split(",");
      }

      return exitCodes;
   }

   public static String getFbAccessToken() {
      return fbAccessToken;
   }

   public static String getFbUserId() {
      return fbUserId;
   }

   public static String getPushToken() {
      return pushToken;
   }

   public static int getInstalledVersionCode() {
      return installedVersionCode;
   }

   public static int getInvoiceCount() {
      return invoiceCount;
   }

   public static String getLanguage3() {
      return language3;
   }

   public static long getLastCallListRequestTimestamp() {
      return lastCallListRequestTimestamp;
   }

   public static int getLatency() {
      return latency;
   }

   public static int getNodeId() {
      return nodeId;
   }

   /**
    * Blank becomes null; unlike getCli, a non-blank value is returned without trimming.
    */
   public static String getOwnCli() {
      return Helpers.isNotBlank(ownCli)?ownCli:null;
   }

   public static long getOfferExpire() {
      return offerExpire;
   }

   public static int getOfferPercentage() {
      return offerPercentage;
   }

   public static String getOwnNumber() {
      return ownNumber;
   }

   public static String getPassword() {
      return password;
   }

   public static String getPreValidatedCliWithoutCountryCode() {
      return preValidatedCliWithoutCountryCode;
   }

   public static String getPreValidatedCountryCode() {
      return preValidatedCountryCode;
   }

   public static String getSipPassword() {
      return sipPassword;
   }

   public static String getSipUser() {
      return sipUser;
   }

   /**
    * Splits trunkCode on commas, drops entries equal to the text "null" and notes that one was
    * seen. With two or more codes left, they are sorted with StringOrderComparator, a null is
    * appended only if a "null" entry was present, and the list is returned directly while
    * trunkCodes stays null, so the next call parses again. With zero or one code, the list is
    * cached in trunkCodes. A blank trunkCode returns the current trunkCodes, which is null after
    * saveCodes.
    */
   public static ArrayList<String> getTrunkCodes() {
      if(trunkCodes == null && Helpers.isNotBlank(trunkCode)) {
         String tag = className;
         ArrayList<String> codes = new ArrayList<>();
         String[] parts = trunkCode.split(",");
         int partCount = parts.length;
         int index = 0;
         boolean hasNullEntry = false;
         if(partCount > 0) {
            for(int length = parts.length; index < length; ++index) {
               String part = parts[index];
               // a stored "null" entry is turned into a trailing null element
               if(part.equals("null")) {
                  hasNullEntry = true;
               } else {
                  codes.add(part);
               }
            }
         }

         if(codes.size() > 1) {
            Collections.sort(codes, new StringOrderComparator());
            if(hasNullEntry) {
               codes.add((String)null);
            }

            return codes;
         }

         // Reached with zero or one code; the trailing null is added whether or not a "null" entry
         // was seen, so "0" gives ["0", null] and "null" alone gives [null].
         codes.add((String)null);
         trunkCodes = codes;
      }

      return trunkCodes;
   }

   public static String getUser() {
      return user;
   }

   public static int getValidationCheckCount() {
      return validationCheckCount;
   }

   /**
    * Returns the live map itself; changes made through it alter memory but reach storage only when
    * addValidationNumber next rewrites the JSON.
    */
   public static HashMap<String, ArrayList<String>> getValidationNumberMap() {
      return validationNumberMap;
   }

   /**
    * Returns the live map shared with load and saveValidationNumbers.
    */
   public static HashMap<String, String> getValidationNumbers() {
      return validationNumbers;
   }

   public static String getValidatedCliWithoutCountryCode() {
      return validatedCliWithoutCountryCode;
   }

   public static String getValidatedCountryCode() {
      return validatedCountryCode;
   }

   public static double getUploadSpeed() {
      return uploadSpeed;
   }

   public static double getUploadTime() {
      return uploadTime;
   }

   public static boolean isAccountLocked() {
      return accountLocked;
   }

   /**
    * True only when skipping was requested and the account is not registered; setRegistered(true)
    * turns it off even while SKIP_REGISTRATION stays true.
    */
   public static boolean isSkipRegistrationPending() {
      if(!registered && skipRegistration) {
         return true;
      } else {
         return false;
      }
   }

   public static boolean isCallbackEnabled() {
      return callbackEnabled;
   }

   public static boolean isCliValidated() {
      return cliValidated;
   }

   /**
    * True once a call list request was made; -1 is the "no request yet" value.
    */
   public static boolean isCallListLoaded() {
      return lastCallListRequestTimestamp != -1L;
   }

   /**
    * True when the stored CURRENT_THEME is another theme than the classic one.
    */
   public static boolean isCustomTheme() {
      return customTheme;
   }

   /**
    * Compares the package manager's version code with the one last saved by refreshAppVersion:
    * saved 40 and installed 41 gives true, and equal codes give false. A saved 0 means
    * refreshAppVersion never stored a value, and the answer is false. refreshAppVersion sets both
    * codes equal, so this stays false until a higher package version is present at the next load.
    */
   public static boolean isUpdateAvailable() {
      if(appVersion == 0) {
         return false;
      } else {
         boolean updateAvailable;
         if(installedVersionCode > appVersion) {
            updateAvailable = true;
         } else {
            updateAvailable = false;
         }

         return updateAvailable;
      }
   }

   public static boolean isDismissedFreeCall() {
      return dismissedFreeCall;
   }

   public static boolean isFirstTime() {
      return firstTime;
   }

   public static boolean isMessageSwitch() {
      return messageSwitch;
   }

   public static boolean isMixpanelIdentified() {
      return mixpanelIdentified;
   }

   public static boolean isNewCustomer() {
      return newCustomer;
   }

   public static boolean isOfferEnabled() {
      return offerEnabled;
   }

   public static boolean isRegistered() {
      return registered;
   }

   public static boolean isShowLanguageChooser() {
      return showLanguageChooser;
   }

   public static boolean isSkipRegistration() {
      return skipRegistration;
   }

   public static boolean isDismissedTopupDiscount() {
      return dismissedTopupDiscount;
   }

   public static boolean isPushTokenChanged() {
      return pushTokenChanged;
   }

   public static boolean isSmsEnabled() {
      return smsEnabled;
   }

   public static boolean isFreeCallDialogDisplayed() {
      return freeCallDialogDisplayed;
   }

   public static boolean isTopupDiscountDialogDisplayed() {
      return topupDiscountDialogDisplayed;
   }

   public static boolean isValidationEnabled() {
      return validationEnabled;
   }

   /**
    * Reads the stored keys into the static fields; call it before relying on any getter. Keys with
    * no field here, such as SIP_SERVER, SECRET or AUTH_TOKEN, are read and the result discarded.
    * Defaults mark absence: -1 for CUSTOMER_ID and NODE_ID, -1.0 for CREDIT, -1 for the call list
    * timestamp, and true for MESSAGE_SWITCH, IS_FIRST_TIME and CLI_VALIDATED. Failures while
    * parsing the two validation JSON values are printed and skipped, so they never make load
    * throw.
    */
   public static void load(Context context) {
      // The application context is used here while the setters use the context they receive; both
      // resolve to the same default preferences of this package.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
      // SharedPreferences has no double type, so each double is stored as its long bit pattern;
      // the default is the bits of 0.0, which decode back to 0.0. No method in this class writes
      // these four keys: setUploadSpeed and its siblings change memory only.
      uploadSpeed = Double.longBitsToDouble(prefs.getLong("UPLOAD_SPEED", Double.doubleToLongBits((double)0.0F)));
      uploadTime = Double.longBitsToDouble(prefs.getLong("UPLOAD_TIME", Double.doubleToLongBits((double)0.0F)));
      downloadSpeed = Double.longBitsToDouble(prefs.getLong("DOWNLOAD_SPEED", Double.doubleToLongBits((double)0.0F)));
      downloadTime = Double.longBitsToDouble(prefs.getLong("DOWNLOAD_TIME", Double.doubleToLongBits((double)0.0F)));
      latency = prefs.getInt("LATENCY", 0);
      sipUser = prefs.getString("SIP_USER", (String)null);
      sipPassword = prefs.getString("SIP_PASSWORD", (String)null);
      prefs.getString("SIP_SERVER", (String)null);
      prefs.getLong("TOPUP_DISCOUNT_TIMER", -1L);
      accountLocked = prefs.getBoolean("ACCOUNT_LOCKED", false);
      newCustomer = prefs.getBoolean("IS_NEW_CUSTOMER", false);
      dismissedFreeCall = prefs.getBoolean("DISMISSED_FREE_CALL", false);
      dismissedTopupDiscount = prefs.getBoolean("DISMISSED_TOPUP_DISCOUNT", false);
      topupDiscountDialogDisplayed = prefs.getBoolean("TOPUP_DISCOUNT_DIALOG_DISPLAYED", false);
      freeCallDialogDisplayed = prefs.getBoolean("FREE_CALL_DIALOG_DISPLAYED", false);
      customerId = prefs.getInt("CUSTOMER_ID", -1);
      cli = prefs.getString("CLI", (String)null);
      // ownCli is stored under PreferenceKeys.accountIdKey, the same key setOwnCli writes, so both
      // places must change together.
      ownCli = prefs.getString(PreferenceKeys.accountIdKey, (String)null);
      credit = prefs.getFloat("CREDIT", -1.0F);
      password = prefs.getString("PASSWORD", (String)null);
      prefs.getString("SECRET", (String)null);
      user = prefs.getString("USER", (String)null);
      email = prefs.getString("EMAIL", (String)null);
      prefs.getString(PreferenceKeys.nodeKey, (String)null);
      nodeId = prefs.getInt("NODE_ID", -1);
      currency = prefs.getString("CURRENCY", (String)null);
      registered = prefs.getBoolean("REGISTERED", false);
      country3LetterCode = prefs.getString("COUNTRY_3_LETTER_CODE", (String)null);
      country2LetterCode = prefs.getString("COUNTRY_2_LETTER_CODE", (String)null);
      prefs.getBoolean("IS_NUMBER_VALIDATED", false);
      // These three flags live under PreferenceKeys keys whose names differ from the fields;
      // setValidationEnabled, setCallbackEnabled and setSmsEnabled write the same keys, so each
      // pair has to stay matched.
      validationEnabled = prefs.getBoolean(PreferenceKeys.shouldUpdateKey, false);
      callbackEnabled = prefs.getBoolean(PreferenceKeys.shouldForceUpdateKey, false);
      smsEnabled = prefs.getBoolean(PreferenceKeys.shouldShowNewIntroKey, false);
      prefs.getString("CCA2", (String)null);
      prefs.getInt("SIP_RETRY", 1);
      messageSwitch = prefs.getBoolean("MESSAGE_SWITCH", true);
      prefs.getBoolean(PreferenceKeys.firstCallKey, false);
      String validationNumbersJson = prefs.getString("VALIDATION_NUMBERS", (String)null);
      if(Helpers.isNotBlank(validationNumbersJson)) {
         try {
            JSONObject json = new JSONObject(validationNumbersJson);
            Iterator<String> keys = json.keys();

            while(keys.hasNext()) {
               String key = keys.next();
               // Pairs are added without clearing the map first, so entries already in memory
               // remain; a parse error partway keeps the pairs read before it.
               validationNumbers.put(key, json.getString(key));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      String validationNumberMapJson = prefs.getString("VALIDATION_NUMBER_MAP", (String)null);
      // Cleared before parsing, so a missing or unreadable value leaves the map empty rather than
      // holding earlier entries.
      validationNumberMap.clear();
      if(Helpers.isNotBlank(validationNumberMapJson)) {
         try {
            // Jackson turns the JSON written by addValidationNumber back into a map of string
            // lists, with the target type given by StringListMapTypeRef.
            Map map = (Map)(new ObjectMapper(null, null, null)).readValue(validationNumberMapJson, new StringListMapTypeRef());
            validationNumberMap.putAll(map);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      validatedCliWithoutCountryCode = prefs.getString("VALIDATED_CLI_WITHOUT_COUNTRY_CODE", (String)null);
      validatedCountryCode = prefs.getString("VALIDATED_COUNTRY_CODE", (String)null);
      validationCheckCount = prefs.getInt("VALIDATION_CHECK_COUNT", 0);
      preValidatedCliWithoutCountryCode = prefs.getString("PRE_VALIDATED_CLI_WITHOUT_COUNTRY_CODE", (String)null);
      preValidatedCountryCode = prefs.getString("PRE_VALIDATED_COUNTRY_CODE", (String)null);
      exitCode = prefs.getString("EXIT_CODE", (String)null);
      trunkCode = prefs.getString("TRUNK_CODE", (String)null);
      cliPrefix = prefs.getString("CLI_PREFIX", (String)null);
      showLanguageChooser = prefs.getBoolean("SHOW_LANGUAGE_CHOOSER", false);
      appLanguageTwoLetterCode = prefs.getString("APP_LANGUAGE_TWO_LETTER_CODE", (String)null);
      // The system locale sets the language only when it is de, en, es, fr, it or pl, compared
      // trimmed and ignoring case; a "pt" device, for example, falls back to en and eng.
      // APP_LANGUAGE_TWO_LETTER_CODE, loaded just above, takes no part in this choice.
      String systemLanguage = Locale.getDefault().getLanguage();
      if(!Helpers.isBlank(systemLanguage) && (Helpers.equalsIgnoreCaseTrimmed(systemLanguage, "de") || Helpers.equalsIgnoreCaseTrimmed(systemLanguage, "en") || Helpers.equalsIgnoreCaseTrimmed(systemLanguage, "es") || Helpers.equalsIgnoreCaseTrimmed(systemLanguage, "fr") || Helpers.equalsIgnoreCaseTrimmed(systemLanguage, "it") || Helpers.equalsIgnoreCaseTrimmed(systemLanguage, "pl"))) {
         language = systemLanguage;

         String iso3Language;
         try {
            // getISO3Language throws MissingResourceException when the locale has no three-letter
            // code; eng is used then.
            iso3Language = Locale.getDefault().getISO3Language();
         } catch (MissingResourceException e) {
            iso3Language = "eng";
         }

         language3 = iso3Language;
      } else {
         language = "en";
         language3 = "eng";
      }

      if(Helpers.isBlank(language)) {
         language = "en";
         language3 = "eng";
      }

      prefs.getString(PreferenceKeys.heidelpayServerAddrKey, (String)null);
      prefs.getString(PreferenceKeys.heidelpayServerAddrCcKey, (String)null);
      prefs.getString(PreferenceKeys.heidelpayServerPathKey, (String)null);
      prefs.getString(PreferenceKeys.heidelpaySenderKey, (String)null);
      prefs.getString(PreferenceKeys.heidelpayChannelKey, (String)null);
      prefs.getString(PreferenceKeys.heidelpayLoginKey, (String)null);
      prefs.getString(PreferenceKeys.heidelpayPwdKey, (String)null);
      prefs.getString(PreferenceKeys.heidelpayTransModeKey, (String)null);
      prefs.getString(PreferenceKeys.heidelpayTransResponseKey, (String)null);
      prefs.getInt("USER_MAX_CC", 0);
      prefs.getInt("USER_MAX_PP", 0);
      prefs.getInt("USER_MAX_SUM", 0);
      prefs.getBoolean("USER_AUTO_TOPUP", false);
      // APP_VERSION is written only by refreshAppVersion; isUpdateAvailable compares it with
      // installedVersionCode.
      appVersion = prefs.getInt("APP_VERSION", 0);
      clientId = prefs.getString("APP_CLIENT_ID", (String)null);
      pushToken = prefs.getString("PUSH_TOKEN", (String)null);
      pushTokenChanged = prefs.getBoolean("GCM_PUSH_TOKEN_CHANGED", false);
      fbAccessToken = prefs.getString("FB_ACCESS_TOKEN", (String)null);
      fbUserId = prefs.getString("FB_USER_ID", (String)null);
      ownNumber = prefs.getString("OWN_NUMBER", (String)null);
      prefs.getString("AUTH_TOKEN", (String)null);
      // The -1 default keeps isCallListLoaded false until refreshLastCallListRequestTimestamp
      // stores a time.
      lastCallListRequestTimestamp = prefs.getLong("LAST_CALL_LIST_REQUEST_TIMESTAMP", -1L);
      offerEnabled = prefs.getBoolean("OFFER_ENABLED", false);
      offerExpire = prefs.getLong("OFFER_EXPIRE", 0L);
      offerPercentage = prefs.getInt("OFFER_PERCENTAGE", 0);
      invoiceCount = prefs.getInt("INVOICE_COUNT", 0);
      skipRegistration = prefs.getBoolean("SKIP_REGISTRATION", false);
      prefs.getBoolean("SKIP_REGISTRATION_GTM", false);
      prefs.getString("FIREBASE_PUSH_TOKEN", (String)null);
      // Defaults to true, so a device where updateCliValidation never ran counts as validated.
      cliValidated = prefs.getBoolean("CLI_VALIDATED", true);

      try {
         // Looks up this app's own package; if the lookup fails, installedVersionCode keeps its
         // earlier value, which is 0 in a new process.
         installedVersionCode = context.getPackageManager().getPackageInfo("com.bravirio.de", 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         ;
      }

      initialized = true;
      firstTime = prefs.getBoolean("IS_FIRST_TIME", true);
      mixpanelIdentified = prefs.getBoolean("IS_MIXPANEL_IDENTIFIED", false);
      // Any stored theme whose ordinal differs from THEME_CLASSIC counts as custom; with no stored
      // key the default is the classic ordinal, which gives false.
      customTheme = prefs.getInt("CURRENT_THEME", Theme.THEME_CLASSIC.ordinal()) != Theme.THEME_CLASSIC.ordinal();
   }

   /**
    * Reads this package's version code and puts it into both installedVersionCode and appVersion.
    * APP_VERSION is written with apply, so the disk write may finish after this method returns. A
    * failed package lookup leaves all three unchanged.
    */
   public static void refreshAppVersion(Context context) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

      try {
         PackageInfo packInfo = context.getPackageManager().getPackageInfo("com.bravirio.de", 0);
         installedVersionCode = packInfo.versionCode;
         prefs.edit().putInt("APP_VERSION", packInfo.versionCode).apply();
         appVersion = packInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
      }
   }

   public static void refreshLastCallListRequestTimestamp(Context context) {
      // Stores whole seconds, not milliseconds: 12345678 ms becomes 12345. Written with apply, so
      // the disk write is asynchronous.
      lastCallListRequestTimestamp = System.currentTimeMillis() / 1000L;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("LAST_CALL_LIST_REQUEST_TIMESTAMP", lastCallListRequestTimestamp).apply();
   }

   /**
    * Only stored; load reads AUTH_TOKEN but keeps no field for it.
    */
   public static void saveAuthToken(Context context, String authToken) {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AUTH_TOKEN", authToken).apply();
   }

   /**
    * Only stored; no field in this class holds CCA2.
    */
   public static void saveCca2(Context context, String cca2) {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CCA2", cca2).commit();
   }

   /**
    * Joins each array with commas and replaces the in-memory exitCode and trunkCode. For example,
    * {"00","011"} and {"0"} give "00,011" and "0". Empty arrays join to "", and a null array
    * throws NullPointerException at its length. A null element is appended as the text "null",
    * which getTrunkCodes later reads as its null marker.
    */
   public static void saveCodes(Context context, String[] exitCodeList, String[] trunkCodeList) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String joinedExitCodes = "";

      // Every element except the last is followed by a comma, so no trailing comma is written.
      for(int index = 0; index < exitCodeList.length; ++index) {
         if(index < exitCodeList.length - 1) {
            StringBuilder builder = new StringBuilder();
            builder.append(joinedExitCodes);
            builder.append(exitCodeList[index]);
            builder.append(",");
            joinedExitCodes = builder.toString();
         } else {
            StringBuilder builder = new StringBuilder();
            builder.append(joinedExitCodes);
            builder.append(exitCodeList[index]);
            joinedExitCodes = builder.toString();
         }
      }

      String joinedTrunkCodes = "";

      for(int index = 0; index < trunkCodeList.length; ++index) {
         if(index < trunkCodeList.length - 1) {
            StringBuilder builder = new StringBuilder();
            builder.append(joinedTrunkCodes);
            builder.append(trunkCodeList[index]);
            builder.append(",");
            joinedTrunkCodes = builder.toString();
         } else {
            StringBuilder builder = new StringBuilder();
            builder.append(joinedTrunkCodes);
            builder.append(trunkCodeList[index]);
            joinedTrunkCodes = builder.toString();
         }
      }

      // Both fields change in memory even when blank. They are written to preferences only when
      // both joined strings are non-blank. The cached exitCodes and trunkCodes are reset here,
      // so getExitCodes and getTrunkCodes build them again from the new values.
      exitCode = joinedExitCodes;
      trunkCode = joinedTrunkCodes;
      exitCodes = null;
      trunkCodes = null;
      if(Helpers.isNotBlank(joinedExitCodes) && Helpers.isNotBlank(joinedTrunkCodes)) {
         SharedPreferences.Editor editor = prefs.edit();
         editor.putString("EXIT_CODE", exitCode);
         editor.putString("TRUNK_CODE", trunkCode);
         editor.commit();
      }
   }

   /**
    * Writes the token under both FIREBASE_PUSH_TOKEN and PUSH_TOKEN in one commit, then raises the
    * changed flag in a second commit.
    */
   public static void saveFirebasePushToken(Context context, String firebaseToken) {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("FIREBASE_PUSH_TOKEN", firebaseToken).putString("PUSH_TOKEN", firebaseToken).commit();
      pushToken = firebaseToken; // the token Main registers with the server (RegisterPushTokenRequest)
      setPushTokenChanged(context, true);
   }

   /**
    * Only stored; load reads SIP_RETRY with a default of 1 but keeps no field for it.
    */
   public static void saveSipRetry(Context context, int retry) {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("SIP_RETRY", retry).commit();
   }

   /**
    * A blank server is ignored, and the stored value stays as it was.
    */
   public static void saveSipServer(Context context, String sipServer) {
      if(Helpers.isNotBlank(sipServer)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SIP_SERVER", sipServer).commit();
      }

   }

   /**
    * Replaces any previous entry, so exactly one number-message pair is kept and stored as a
    * one-key JSON object.
    */
   public static void saveValidationNumbers(Context context, String number, String validationMessage) {
      validationNumbers.clear();
      validationNumbers.put(number, validationMessage);
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("VALIDATION_NUMBERS", (new JSONObject(validationNumbers)).toString()).commit();
   }

   public static void setAccountLocked(Context context, boolean value) {
      accountLocked = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ACCOUNT_LOCKED", value).commit();
   }

   public static void setAppLanguageTwoLetterCode(Context context, String value) {
      appLanguageTwoLetterCode = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("APP_LANGUAGE_TWO_LETTER_CODE", value).apply();
   }

   public static void setCallbackEnabled(Context context, boolean value) {
      callbackEnabled = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PreferenceKeys.shouldForceUpdateKey, value).commit();
   }

   /**
    * Memory always takes value, but a blank value is not stored, so the older CLI returns on the
    * next load; updateCliValidation reads the stored CLI, not this field.
    */
   public static void setCli(Context context, String value) {
      cli = value;
      if(Helpers.isNotBlank(value)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CLI", value).commit();
      }

   }

   /**
    * Keeps digits only: "+49 (0)" gives "490". A null value throws NullPointerException. If no
    * digit is left, the field becomes "" and the stored prefix stays unchanged.
    */
   public static void setCliPrefix(Context context, String value) {
      cliPrefix = value.replaceAll("[^0-9]", "");
      if (Helpers.isNotBlank(cliPrefix)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CLI_PREFIX", cliPrefix).commit();
      }
   }

   /**
    * The stored and held client id is the result of BravirioUtils.generateDeviceId, not passedValue
    * itself. A blank value leaves both unchanged.
    */
   public static void setClientId(Context context, String passedValue) {
      if(Helpers.isNotBlank(passedValue)) {
         clientId = BravirioUtils.generateDeviceId(context, passedValue);
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("APP_CLIENT_ID", clientId).commit();
      }

   }

   /**
    * Memory only; CLI_VALIDATED on disk is written by updateCliValidation.
    */
   public static void setCliValidated(boolean cliValidator) {
      cliValidated = cliValidator;
   }

   /**
    * Blank input changes neither memory nor storage, unlike setCli, where memory still changes.
    */
   public static void setCountry2LetterCode(Context context, String passedValue) {
      if (Helpers.isNotBlank(passedValue)) {
         country2LetterCode = passedValue;
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("COUNTRY_2_LETTER_CODE", country2LetterCode).apply();
      }
   }

   public static void setCountry3LetterCode(Context context, String value) {
      if(Helpers.isNotBlank(value)) {
         country3LetterCode = value;
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("COUNTRY_3_LETTER_CODE", country3LetterCode).commit();
      }

   }

   /**
    * credit is set before the stored value is read, so the comparison uses the previous stored
    * CREDIT. Example: stored 5.0 and value 10.0 sends UserAction.Purchased, while stored -1.0 or
    * absent, or a value of 3.0, sends nothing. The second getFloat default of 0.0 never takes
    * effect, because it runs only after the first read found a stored value other than -1.0.
    */
   public static void setCredit(Context context, float value) {
      credit = value;
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // a raised credit over an already stored one counts as a purchase
      if(prefs.getFloat("CREDIT", -1.0F) != -1.0F && prefs.getFloat("CREDIT", 0.0F) < value) {
         AppUtils.sendErrorReport(UserAction.Purchased);
      }

      SharedPreferences.Editor editor = prefs.edit();
      editor.putFloat("CREDIT", value);
      editor.commit();
   }

   /**
    * Same rule as setCli: memory takes any value, storage only a non-blank one.
    */
   public static void setCurrency(Context context, String value) {
      currency = value;
      if(Helpers.isNotBlank(value)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CURRENCY", value).commit();
      }

   }

   public static void setCustomerId(Context context, int value) {
      customerId = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("CUSTOMER_ID", value).commit();
   }

   public static void setDismissedFreeCall(Context context, boolean value) {
      dismissedFreeCall = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("DISMISSED_FREE_CALL", value).commit();
   }

   public static void setDismissedTopupDiscount(Context context, boolean value) {
      dismissedTopupDiscount = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("DISMISSED_TOPUP_DISCOUNT", value).commit();
   }

   /**
    * Memory only; DOWNLOAD_SPEED is read by load but never written in this class, so this value is
    * replaced on the next load.
    */
   public static void setDownloadSpeed(double value) {
      downloadSpeed = value;
   }

   public static void setTopupDiscountDialogDisplayed(Context context, boolean value) {
      topupDiscountDialogDisplayed = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("TOPUP_DISCOUNT_DIALOG_DISPLAYED", value).commit();
   }

   public static void setDownloadTime(double value) {
      downloadTime = value;
   }

   public static void setEmail(Context context, String value) {
      email = value;
      if(Helpers.isNotBlank(value)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("EMAIL", value).commit();
      }

   }

   /**
    * Stored without a blank check; Android's editor treats putString with null as removing the
    * key, so null clears it.
    */
   public static void setFbAccessToken(Context context, String value) {
      fbAccessToken = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("FB_ACCESS_TOKEN", value).commit();
   }

   public static void setFbUserId(Context context, String value) {
      fbUserId = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("FB_USER_ID", value).commit();
   }

   public static void setFreeCallDialogDisplayed(Context context, boolean value) {
      freeCallDialogDisplayed = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("FREE_CALL_DIALOG_DISPLAYED", value).commit();
   }

   public static void setFirstTime(Context context, boolean value) {
      firstTime = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("IS_FIRST_TIME", firstTime).commit();
   }

   public static void setInvoiceCount(Context context, int value) {
      invoiceCount = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("INVOICE_COUNT", invoiceCount).commit();
   }

   /**
    * Written with apply, so the disk write is asynchronous.
    */
   public static void setLatency(Context context, int latencyValue) {
      latency = latencyValue;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("LATENCY", latencyValue).apply();

   }

   public static void setMessageSwitch(Context context, boolean value) {
      messageSwitch = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("MESSAGE_SWITCH", value).apply();
   }

   public static void setMixpanelIdentified(Context context, boolean value) {
      mixpanelIdentified = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("IS_MIXPANEL_IDENTIFIED", mixpanelIdentified).commit();
   }

   public static void setNewCustomer(Context context, boolean value) {
      newCustomer = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("IS_NEW_CUSTOMER", newCustomer).commit();
   }

   public static void setNodeId(Context context, int value) {
      nodeId = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("NODE_ID", nodeId).commit();
   }

   /**
    * Memory takes any value, but only a non-blank one is stored under PreferenceKeys.accountIdKey.
    */
   public static void setOwnCli(Context context, String value) {
      ownCli = value;
      if(Helpers.isNotBlank(value)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PreferenceKeys.accountIdKey, value).commit();
      }

   }

   public static void setOfferEnabled(Context context, boolean value) {
      offerEnabled = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("OFFER_ENABLED", value).commit();
   }

   public static void setOfferExpire(Context context, long value) {
      offerExpire = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("OFFER_EXPIRE", value).commit();
   }

   public static void setOfferPercentage(Context context, int value) {
      offerPercentage = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("OFFER_PERCENTAGE", value).commit();
   }

   /**
    * Stored with apply and without a blank check, so null removes the key.
    */
   public static void setOwnNumber(Context context, String value) {
      ownNumber = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("OWN_NUMBER", value).apply();
   }

   /**
    * A blank password changes memory only; the stored PASSWORD stays for the next load.
    */
   public static void setPassword(Context context, String value) {
      password = value;
      if(Helpers.isNotBlank(value)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PASSWORD", value).commit();
      }

   }

   public static void setSipPassword(Context context, String value) {
      sipPassword = value;
      if(Helpers.isNotBlank(value)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SIP_PASSWORD", value).commit();
      }

   }

   public static void setSipUser(Context context, String value) {
      sipUser = value;
      if(Helpers.isNotBlank(value)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SIP_USER", value).commit();
      }

   }

   /**
    * Written even when null, which removes the key, so load then yields null.
    */
   public static void setPreValidatedCliWithoutCountryCode(Context context, String value) {
      preValidatedCliWithoutCountryCode = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PRE_VALIDATED_CLI_WITHOUT_COUNTRY_CODE", preValidatedCliWithoutCountryCode).commit();
   }

   public static void setPreValidatedCountryCode(Context context, String value) {
      preValidatedCountryCode = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PRE_VALIDATED_COUNTRY_CODE", preValidatedCountryCode).commit();
   }

   /**
    * Also called with true by saveFirebasePushToken after a new token is stored.
    */
   public static void setPushTokenChanged(Context context, boolean value) {
      SharedPreferences pShPref = PreferenceManager.getDefaultSharedPreferences(context);
      pushTokenChanged = value;
      pShPref.edit().putBoolean("GCM_PUSH_TOKEN_CHANGED", value).commit();
   }

   public static void setSkipRegistration(Context context, boolean value) {
      skipRegistration = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SKIP_REGISTRATION", value).commit();
   }

   public static void setSmsEnabled(Context context, boolean value) {
      smsEnabled = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PreferenceKeys.shouldShowNewIntroKey, value).commit();
   }

   public static void setRegistered(Context context, boolean value) {
      registered = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("REGISTERED", registered).commit();
   }

   public static void setUploadSpeed(double value) {
      uploadSpeed = value;
   }

   public static void setUploadTime(double value) {
      uploadTime = value;
   }

   public static void setUser(Context context, String value) {
      user = value;
      if(Helpers.isNotBlank(value)) {
         PreferenceManager.getDefaultSharedPreferences(context).edit().putString("USER", value).commit();
      }

   }

   /**
    * Written even when null, which removes the key, so load then yields null.
    */
   public static void setValidatedCliWithoutCountryCode(Context context, String value) {
      validatedCliWithoutCountryCode = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("VALIDATED_CLI_WITHOUT_COUNTRY_CODE", validatedCliWithoutCountryCode).commit();
   }

   public static void setValidatedCountryCode(Context context, String value) {
      validatedCountryCode = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("VALIDATED_COUNTRY_CODE", validatedCountryCode).commit();
   }

   public static void setValidationCheckCount(Context context, int value) {
      validationCheckCount = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("VALIDATION_CHECK_COUNT", value).commit();
   }

   /**
    * Writes PreferenceKeys.shouldUpdateKey, the same key load reads into validationEnabled.
    */
   public static void setValidationEnabled(Context context, boolean value) {
      validationEnabled = value;
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PreferenceKeys.shouldUpdateKey, value).commit();
   }

   /**
    * Recomputes cliValidated from the stored CLI_PREFIX and CLI, not from the in-memory fields.
    * Prefix "49" and CLI "1701234567" form "491701234567", which is compared, trimmed and ignoring
    * case, with each entry's number after PhoneNumberUtils2.formatHomeNumber. The first matching
    * entry's isValidated result is stored and the method returns. With a blank prefix or CLI, an
    * empty list, or no match, false is stored instead.
    */
   public static void updateCliValidation(Context context, ArrayList<PhoneNumberEntry> phoneNumberEntryArrayList) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String storedPrefix = prefs.getString("CLI_PREFIX", (String)null);
      String storedCli = prefs.getString("CLI", (String)null);
      if(Helpers.isNotBlank(storedPrefix) && Helpers.isNotBlank(storedCli) && Helpers.isNonEmptyList(phoneNumberEntryArrayList)) {
         String fullNumber = storedPrefix + storedCli;
         Iterator<PhoneNumberEntry> entries = phoneNumberEntryArrayList.iterator();

         while(entries.hasNext()) {
            PhoneNumberEntry entry = entries.next();
            // Null entries and entries with a blank number are skipped rather than compared.
            if(entry != null && Helpers.isNotBlank(entry.getNumber()) && Helpers.equalsIgnoreCaseTrimmed(fullNumber, PhoneNumberUtils2.formatHomeNumber(entry.getNumber()))) {
               cliValidated = entry.isValidated();
               prefs.edit().putBoolean("CLI_VALIDATED", cliValidated).commit();
               return;
            }
         }
      }

      cliValidated = false;
      prefs.edit().putBoolean("CLI_VALIDATED", cliValidated).commit();
   }


    static {
      className = "com.bravirio.de.a.w";
      // Both maps are created once here and never reassigned, so load, the add and clear methods
      // and the getters all work on the same two objects.
      validationNumbers = new HashMap<>();
      validationNumberMap = new HashMap<>();
      loaded = false;
   }


}
