package com.bravirio.de.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.bravirio.de.common.BusEvent;

/**
 * Small shared helpers of the dialogs, tasks and fragments: posting a {@link BusEvent} to a
 * screen's handler, the usual cancel setup of a dialog, and string building.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Posts the event to the handler as an empty message whose {@code what} is the event's
     * ordinal; the receiver turns it back with {@link BusEvent#fromIndex(int)}.
     */
    public static void sendEvent(BusEvent event, Handler handler) {
        handler.sendEmptyMessage(event.ordinal());
    }

    /**
     * Sets whether the dialog can be cancelled (back key) and cancelled by a touch outside, and
     * the listener told when it is cancelled.
     */
    public static void configureDialog(Dialog dialog, boolean cancelable, boolean cancelOnTouchOutside,
                                       DialogInterface.OnCancelListener listener) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setOnCancelListener(listener);
    }

    /** A new StringBuilder that starts with the given text. */
    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }

    /** The text followed by the value's string form. */
    public static String concat(String text, Object value) {
        return text + value;
    }

    /** Appends every part to the builder and returns the whole text. */
    public static String appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
