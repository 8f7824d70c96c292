/*
 * Downloads the countries database file on a background thread to the location named by
 * CountriesDatabaseHelper. doInBackground builds the request and hands ConnectionWrapper.download
 * a DelegatingCallback that forwards to this task's callback. The task reports true when no
 * exception was thrown and false otherwise.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;

import com.bravirio.de.api.request.CountryDbRequest;
import com.bravirio.de.db.helpers.CountriesDatabaseHelper;
import com.bravirio.de.listener.ActionCallback;
import com.bravirio.de.network.ConnectionWrapper;

public class SyncDatabaseTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Package-private so DelegatingCallback can reach it; it is stored without a null check.
     */
    final ActionCallback callback;
    private final CountryDbRequest builder;
    private final ConnectionWrapper syncHelper;
    private final Context context;

    public SyncDatabaseTask(ContextWrapper contextWrapper, CountryDbRequest builder, ActionCallback callback) {
        this.syncHelper = new ConnectionWrapper();
        if (builder == null) {
            throw new NullPointerException("builder cannot be null");
        }
        this.callback = callback;
        this.builder = builder;
        this.context = contextWrapper;
    }

    @Override
    protected Boolean doInBackground(Void... none) {
        try {
            builder.build();

            // Path and name are joined by plain concatenation, so databasePath has to end with a
            // separator to form a valid file path.
            String destination = CountriesDatabaseHelper.databasePath + CountriesDatabaseHelper.databaseName;
            // When the callback fires is decided inside download.
            syncHelper.download(context, builder, false, destination, new DelegatingCallback(this));

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
