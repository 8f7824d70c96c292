package com.bravirio.de.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.db.helpers.AppDatabaseHelper;
import com.bravirio.de.db.helpers.CountriesDatabaseHelper;
import com.bravirio.de.db.helpers.DatabaseLock;
import com.bravirio.de.listener.ActionCallback;
import com.bravirio.de.model.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Country lookups on the country database (countries.db, fetched by
 * CountriesDatabaseHelper.copyDatabaseAsync through SyncDatabaseTask) and the contact name lookup
 * on the app database.
 *
 * countries.db holds one table: countries (iso3, iso2, dial_code, name, native_name, trunk_code,
 * exit_code). dial_code is the calling code without "+" (e.g. "49"); trunk_code and exit_code are
 * comma-separated lists (e.g. "00,011"). A missing file gives empty results.
 */
public class ContactDao {

	private static DatabaseLock dbLock = DatabaseLock.getInstance();

	/**
	 * Opens countries.db read-only where SyncDatabaseTask stores it, or returns null if it is
	 * missing.
	 */
	private static SQLiteDatabase openCountries() {
		try {
			return SQLiteDatabase.openDatabase(CountriesDatabaseHelper.databasePath + CountriesDatabaseHelper.databaseName,
					null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads one row of a query's result. */
	private interface RowReader {
		void read(Cursor cursor);
	}

	/**
	 * Runs a query on an open database (none when it is null) and hands each row to the reader,
	 * then closes the cursor and the database.
	 */
	private static void readRows(SQLiteDatabase database, String sql, String[] args, RowReader reader) {
		Cursor cursor = null;
		try {
			if (database != null) {
				cursor = database.rawQuery(sql, args);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						reader.read(cursor);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Runs a query on countries.db and hands each row to the reader; no rows if the file is missing.
	 */
	private static void queryCountries(String sql, String[] args, RowReader reader) {
		synchronized (dbLock) {
			readRows(openCountries(), sql, args, reader);
		}
	}

	/**
	 * Runs a query on countries.db and returns column 0 of the first row, or null.
	 */
	private static String queryFirst(String sql, String[] args) {
		final String[] first = new String[1];
		queryCountries(sql, args, cursor -> {
			if (first[0] == null) {
				first[0] = cursor.getString(0);
			}
		});
		return first[0];
	}

	/**
	 * All countries with a dial code, ordered by name. Empty if countries.db is missing.
	 */
	public static ArrayList<Country> getCountries(Context context) {
		ArrayList<Country> countries = new ArrayList<Country>();
		queryCountries("SELECT iso3, iso2, dial_code, name, native_name FROM countries ORDER BY name", null, cursor -> {
			// Rows without iso codes or dial code are skipped.
			if (Helpers.isNotBlank(cursor.getString(0)) && Helpers.isNotBlank(cursor.getString(1))
					&& Helpers.isNotBlank(cursor.getString(2))) {
				Country country = new Country(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), false);
				country.nativeName = cursor.getString(4);
				countries.add(country);
			}
		});
		return countries;
	}

	/**
	 * The countries stored on the device; empty until countries.db has been fetched.
	 */
	public static ArrayList<Country> loadAllCountries(Context context) {
		return getCountries(context);
	}

	/**
	 * Fetches countries.db in the background; the callback fires when the download is done.
	 * The context must be a ContextWrapper (an Activity or the application).
	 */
	public static void loadCountries(Context context, ActionCallback callback) {
		new CountriesDatabaseHelper(context).copyDatabaseAsync(callback);
	}

	/**
	 * Dial code to three-letter country code, longest dial codes first, so the first prefix that
	 * starts a number is its most specific match. A dial code shared by several countries keeps
	 * the first row.
	 */
	public static LinkedHashMap<String, String> loadPrefixMap(Context context) {
		LinkedHashMap<String, String> prefixMap = new LinkedHashMap<String, String>();
		queryCountries("SELECT dial_code, iso3 FROM countries WHERE dial_code IS NOT NULL AND dial_code <> ''"
				+ " ORDER BY length(dial_code) DESC, dial_code, rowid", null, cursor -> {
			if (!prefixMap.containsKey(cursor.getString(0)) && Helpers.isNotBlank(cursor.getString(1))) {
				prefixMap.put(cursor.getString(0), cursor.getString(1));
			}
		});
		return prefixMap;
	}

	/**
	 * Three-letter country code for a dial code such as "49", or null.
	 */
	public static String getCountryForNumber(Context context, String dialCode) {
		return queryFirst("SELECT iso3 FROM countries WHERE dial_code = ? ORDER BY rowid LIMIT 1", new String[]{ dialCode });
	}

	/**
	 * Two-letter country code of the longest dial code that starts the number (digits without
	 * "+" or "00", e.g. "4930123"), or null.
	 */
	public static String getCountryCodeForNumber(Context context, String number) {
		return queryFirst("SELECT iso2 FROM countries WHERE dial_code <> '' AND substr(?, 1, length(dial_code)) = dial_code"
				+ " ORDER BY length(dial_code) DESC, rowid LIMIT 1", new String[]{ number });
	}

	/**
	 * Two-letter country code for a three-letter one (any case), or null.
	 */
	public static String getCountryCodeForIso3(Context context, String iso3) {
		return queryFirst("SELECT iso2 FROM countries WHERE upper(iso3) = upper(?) LIMIT 1", new String[]{ iso3 });
	}

	/**
	 * "trunk_code" and "exit_code" of a country (three-letter code), each split at ",". A key is
	 * absent when the country or its value is missing.
	 */
	public static HashMap<String, String[]> getDialCodes(Context context, String country3Letters) {
		HashMap<String, String[]> codes = new HashMap<String, String[]>();
		queryCountries("SELECT trunk_code, exit_code FROM countries WHERE upper(iso3) = upper(?) LIMIT 1",
				new String[]{ country3Letters }, cursor -> {
			if (!cursor.isNull(0)) {
				codes.put("trunk_code", cursor.getString(0).split(","));
			}
			if (!cursor.isNull(1)) {
				codes.put("exit_code", cursor.getString(1).split(","));
			}
		});
		return codes;
	}

	/**
	 * Name of the saved contact owning a normalized (home-formatted) number, or null.
	 */
	public static String findContactName(Context context, String normalizedNumber) {
		int contactId = PhoneNumberDatabase.findContactId(context, normalizedNumber);
		if (contactId == -1) {
			return null;
		}
		final String[] name = new String[1];
		synchronized (dbLock) {
			AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
			readRows(openHelper.getReadableDatabase(), "SELECT name FROM table_contact WHERE id = ?",
					new String[]{ String.valueOf(contactId) }, cursor -> name[0] = cursor.getString(0));
		}
		return name[0];
	}
}
