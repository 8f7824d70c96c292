package com.bravirio.de;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's contacts and call log, as the host has them: a small contacts provider over SQLite
 * answering the platform's URIs (contacts, raw contacts, data, phones, phone lookup, lookup keys,
 * call log). One raw contact is one contact (no aggregation); its id is the contact id.
 */
public class DeviceContacts extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers a fresh provider for the contacts and call-log authorities. */
	public static DeviceContacts install() {
		DeviceContacts provider = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, provider);
		return provider;
	}

	/** A contact as the user would have entered it on the phone; returns its contact id. */
	public long add(String name, boolean starred, String... numbers) {
		ContentValues raw = new ContentValues();
		raw.put("starred", starred ? 1 : 0);
		long id = db.insert("raw_contacts", null, raw);
		ContentValues n = new ContentValues();
		n.put("raw_contact_id", id);
		n.put("mimetype", StructuredName.CONTENT_ITEM_TYPE);
		n.put("data1", name);
		db.insert("data", null, n);
		for (String number : numbers) {
			ContentValues p = new ContentValues();
			p.put("raw_contact_id", id);
			p.put("mimetype", Phone.CONTENT_ITEM_TYPE);
			p.put("data1", number);
			p.put("data2", Phone.TYPE_MOBILE);
			db.insert("data", null, p);
		}
		return id;
	}

	/** The names of the device's contacts (only the starred ones if asked), by contact id. */
	public List<String> names(boolean starredOnly) {
		List<String> names = new ArrayList<>();
		try (Cursor c = db.rawQuery("SELECT display_name FROM contacts" + (starredOnly ? " WHERE starred = 1" : "") + " ORDER BY _id", null)) {
			while (c.moveToNext()) names.add(c.getString(0));
		}
		return names;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
				+ " sourceid TEXT, starred INTEGER NOT NULL DEFAULT 0, aggregation_mode INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
		StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
				+ " mimetype TEXT, is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0");
		for (int i = 1; i <= 14; i++) data.append(", data").append(i).append(" TEXT");
		db.execSQL(data.append(", data15 BLOB)").toString());
		db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, r._id AS name_raw_contact_id,"
				+ " (SELECT d.data1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE
				+ "' AND d.data1 IS NOT NULL ORDER BY d._id LIMIT 1) AS display_name,"
				+ " r.starred AS starred, '0r' || r._id AS lookup, 1 AS in_visible_group, 0 AS times_contacted,"
				+ " NULL AS photo_id, NULL AS photo_uri, NULL AS photo_thumb_uri,"
				+ " EXISTS (SELECT 1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '" + Phone.CONTENT_ITEM_TYPE
				+ "') AS has_phone_number FROM raw_contacts r WHERE r.deleted = 0");
		db.execSQL("CREATE VIEW data_view AS SELECT d.*, d.raw_contact_id AS contact_id, c.display_name AS display_name,"
				+ " c.starred AS starred, c.lookup AS lookup, c.has_phone_number AS has_phone_number"
				+ " FROM data d JOIN contacts c ON c._id = d.raw_contact_id");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER, date INTEGER,"
				+ " duration INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT, new INTEGER NOT NULL DEFAULT 1)");
		return true;
	}

	/** The table or view a path names, with the condition its ids add. */
	private static final class Target {
		String table;
		String where;
		List<String> args = new ArrayList<>();
	}

	private Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		Target t = new Target();
		String path = String.join("/", s);
		if (CallLog.AUTHORITY.equals(uri.getAuthority()) && s.get(0).equals("calls")) {
			t.table = "calls";
			if (s.size() == 2) id(t, "_id", s.get(1));
		} else if (path.equals("profile")) {
			// The device owner has no profile contact.
			t.table = "contacts";
			t.where = "0";
		} else if (path.equals("contacts")) {
			t.table = "contacts";
		} else if (s.get(0).equals("contacts") && s.size() >= 3 && s.get(1).equals("lookup")) {
			t.table = "contacts";
			id(t, "lookup", s.get(2));
		} else if (s.get(0).equals("contacts") && s.size() == 2) {
			t.table = "contacts";
			id(t, "_id", s.get(1));
		} else if (s.get(0).equals("contacts") && s.size() == 3 && s.get(2).equals("photo")) {
			t.table = "data_view";
			id(t, "contact_id", s.get(1));
			id(t, "mimetype", ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		} else if (path.equals("raw_contacts")) {
			t.table = "raw_contacts";
		} else if (s.get(0).equals("raw_contacts") && s.size() == 2) {
			t.table = "raw_contacts";
			id(t, "_id", s.get(1));
		} else if (s.get(0).equals("raw_contacts") && s.size() == 3 && s.get(2).equals("data")) {
			t.table = "data_view";
			id(t, "raw_contact_id", s.get(1));
		} else if (path.equals("data")) {
			t.table = "data";
		} else if (s.get(0).equals("data") && s.size() == 2 && s.get(1).matches("\\d+")) {
			t.table = "data";
			id(t, "_id", s.get(1));
		} else if (path.equals("data/phones") || path.equals("data/emails")) {
			t.table = "data_view";
			id(t, "mimetype", s.get(1).equals("phones") ? Phone.CONTENT_ITEM_TYPE : ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return t;
	}

	private static void id(Target t, String column, String value) {
		t.where = (t.where == null ? "" : t.where + " AND ") + column + " = ?";
		t.args.add(value);
	}

	private static String where(Target t, String selection) {
		if (t.where == null) return selection;
		return selection == null || selection.isEmpty() ? t.where : "(" + t.where + ") AND (" + selection + ")";
	}

	private static String[] args(Target t, String[] selectionArgs) {
		List<String> all = new ArrayList<>(t.args);
		if (selectionArgs != null) all.addAll(Arrays.asList(selectionArgs));
		return all.toArray(new String[0]);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> s = uri.getPathSegments();
		if (ContactsContract.AUTHORITY.equals(uri.getAuthority()) && s.size() == 2 && s.get(0).equals("phone_lookup")) {
			return phoneLookup(s.get(1), projection);
		}
		Target t = target(uri);
		String table = t.table.equals("data") ? "data_view" : t.table;
		return db.query(table, projection, where(t, selection), args(t, selectionArgs), null, null, sortOrder);
	}

	/** Contacts having a number that matches, one row per matching number (PhoneLookup columns). */
	private Cursor phoneLookup(String number, String[] projection) {
		String[] columns = projection != null ? projection
				: new String[]{"_id", "lookup", "display_name", "starred", "has_phone_number", "number", "type", "label"};
		MatrixCursor out = new MatrixCursor(columns);
		try (Cursor c = db.rawQuery("SELECT contact_id, lookup, display_name, starred, has_phone_number, data1, data2, data3"
				+ " FROM data_view WHERE mimetype = ?", new String[]{Phone.CONTENT_ITEM_TYPE})) {
			while (c.moveToNext()) {
				if (!PhoneNumberUtils.compare(number, c.getString(5))) continue;
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					int at = Arrays.asList("_id", "lookup", "display_name", "starred", "has_phone_number", "number", "type", "label").indexOf(columns[i]);
					row[i] = at < 0 ? null : c.getString(at);
				}
				out.addRow(row);
			}
		}
		return out;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target t = target(uri);
		long id = db.insertOrThrow(t.table, null, values);
		changed(uri);
		return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Target t = target(uri);
		int n;
		if (t.table.equals("contacts")) {
			// A contact's starred flag lives on its raw contact.
			n = db.update("raw_contacts", values, "_id IN (SELECT _id FROM contacts WHERE " + where(t, selection) + ")", args(t, selectionArgs));
		} else {
			n = db.update(t.table, values, where(t, selection), args(t, selectionArgs));
		}
		changed(uri);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target t = target(uri);
		int n;
		if (t.table.equals("contacts") || t.table.equals("raw_contacts")) {
			// A contact goes with its raw contact and data rows.
			n = 0;
			try (Cursor c = db.query(t.table, new String[]{"_id"}, where(t, selection), args(t, selectionArgs), null, null, null)) {
				while (c.moveToNext()) {
					db.delete("data", "raw_contact_id = ?", new String[]{c.getString(0)});
					n += db.delete("raw_contacts", "_id = ?", new String[]{c.getString(0)});
				}
			}
		} else {
			n = db.delete(t.table, where(t, selection), args(t, selectionArgs));
		}
		changed(uri);
		return n;
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
