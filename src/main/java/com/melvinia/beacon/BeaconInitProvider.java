package com.melvinia.beacon;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore;

/**
 * Declared in the manifest so that it runs when the app process starts: it creates the Beacon
 * data store from the application context and hands it to Beacon. It serves no data.
 */
public final class BeaconInitProvider extends ContentProvider {

    private static Context applicationContext;

    /** The store Beacon holds; throws BeaconException before this provider has run. */
    public static BeaconDataStore dataStore() {
        return Beacon.datastore();
    }

    /** The application context, or null before this provider has run. */
    public static Context applicationContext() {
        return applicationContext;
    }

    static BeaconDataStore initDataStore(Context context) {
        // 6 takes the default session attribute cleaner and special attributes validator.
        SharedPreferencesBeaconStore store = new SharedPreferencesBeaconStore(context, null, null, 6);
        store.saveAppId(context.getPackageName());
        return store;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            applicationContext = context.getApplicationContext();
            Beacon.setDataStore(initDataStore(context));
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new BeaconException("This provider only initializes the Beacon with a Context");
    }

    @Override
    public String getType(Uri uri) {
        throw new BeaconException("This provider only initializes the Beacon with a Context");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new BeaconException("This provider only initializes the Beacon with a Context");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new BeaconException("This provider only initializes the Beacon with a Context");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new BeaconException("This provider only initializes the Beacon with a Context");
    }
}
