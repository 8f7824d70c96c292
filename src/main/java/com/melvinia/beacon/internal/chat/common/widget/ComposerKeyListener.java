/*
 * Hardware key handler that sends when Enter is released, through sendIfNotBlank, and leaves all
 * other key events unconsumed.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class ComposerKeyListener implements View.OnKeyListener {
    final ChatComposerBottomBar bar;
    final Function0 onSend;

    ComposerKeyListener(ChatComposerBottomBar bar, Function0 onSend) {
        this.bar = bar;
        this.onSend = onSend;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        // Throws if the view passes a null KeyEvent.
        Intrinsics.checkExpressionValueIsNotNull(keyEvent, "keyEvent");
        int action = keyEvent.getAction();
        boolean handled = true;
        // Sends when the Enter key is released
        if (action != 1 || keyCode != 66) {
            // Returning false lets the view process the event normally, including the Enter
            // key-down.
            handled = false;
        } else {
            bar.sendIfNotBlank(onSend);
        }
        return handled;
    }
}
