/*
 * Wipes local chat state in one call: it resets the database, clears stored chat data, cancels all
 * notifications and clears the attachment cache. It has a coroutine-style signature but returns
 * Unit at once.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import app.chat.data.ChatStorage;
import app.chat.data.SharedPrefsChatStorage;
import push.notification.AndroidNotifications;

import com.melvinia.beacon.internal.chat.data.local.db.ChatDatabase;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ChatCleanupUseCase {
    private final ChatStorage chatDatastore;
    private final ChatDatabase chatDatabase;
    private final AndroidNotifications androidNotifications;
    private final AttachmentFiles attachmentHelper;

    /**
     * Returns Unit directly rather than a suspension marker, so a caller continues straight away.
     */
    public final Object clear(final Continuation<? super Unit> continuation) {
        // The steps run in order, and a throw at any step skips the later ones. The storage step
        // casts chatDatastore to SharedPrefsChatStorage, so any other ChatStorage implementation
        // fails there with ClassCastException.
        chatDatabase.reset();
        ((SharedPrefsChatStorage) chatDatastore).clearAll();
        androidNotifications.cancelAll();
        attachmentHelper.clearCache();
        return Unit.INSTANCE;
    }


    public ChatCleanupUseCase(ChatStorage chatDatastore, ChatDatabase chatDatabase, AndroidNotifications androidNotifications, AttachmentFiles attachmentHelper) {
        Intrinsics.checkParameterIsNotNull(chatDatastore, "chatDatastore");
        Intrinsics.checkParameterIsNotNull(chatDatabase, "chatDatabase");
        Intrinsics.checkParameterIsNotNull(androidNotifications, "androidNotifications");
        Intrinsics.checkParameterIsNotNull(attachmentHelper, "attachmentHelper");
        this.chatDatastore = chatDatastore;
        this.chatDatabase = chatDatabase;
        this.androidNotifications = androidNotifications;
        this.attachmentHelper = attachmentHelper;
    }
}
