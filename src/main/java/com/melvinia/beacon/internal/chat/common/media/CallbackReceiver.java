/*
 * Broadcast receiver that, on any broadcast it gets, runs the download-complete callback its
 * AttachmentDownloader currently holds, or does nothing when none is set.
 */
package com.melvinia.beacon.internal.chat.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackReceiver extends BroadcastReceiver {

    final AttachmentDownloader owner;

    CallbackReceiver(AttachmentDownloader downloader) {
        super();
        this.owner = downloader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "ctxt");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // The callback is read on each broadcast, so one set or cleared after registration still
        // takes effect.
        Function0 callback = owner.getDownloadCompleteCallback();
        if (callback != null) {
            Unit unit = (Unit) callback.invoke();
        }
    }
}
