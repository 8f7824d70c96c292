/*
 * A no-argument Kotlin lambda that ChatDatabaseCallback passes to BackgroundExecutor. When run, it
 * gets the singleton ChatDatabase for the stored context and passes it to
 * ChatDatabase.populateOnOpen.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OnCreateAction extends Lambda<Unit> implements Function0<Unit> {
    final ChatDatabaseCallback callback;

    OnCreateAction(ChatDatabaseCallback callback) {
        // The 0 passed to Lambda is its arity, matching Function0.
        super(0);
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        ChatDatabase.populateOnOpen(ChatDatabase.Companion.getInstance(this.callback.context));
        return Unit.INSTANCE;
    }
}
