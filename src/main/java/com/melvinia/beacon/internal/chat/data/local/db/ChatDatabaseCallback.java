/*
 * Runs once, when Room first creates the chat database, and hands the follow-up work to
 * BackgroundExecutor as an OnCreateAction.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ChatDatabaseCallback extends RoomDatabase.Callback {
    final Context context;

    ChatDatabaseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // The action holds this callback so it can read context later. It then fetches the
        // database through ChatDatabase's companion, not through the db argument.
        BackgroundExecutor.execute(new OnCreateAction(this));
    }
}
