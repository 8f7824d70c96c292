/*
 * Keyboard action handler that treats the Done action as a send request, passing onSend to the
 * bar's sendIfNotBlank.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

final class ComposerEditorActionListener implements TextView.OnEditorActionListener {
    final ChatComposerBottomBar bar;
    final Function0 onSend;

    ComposerEditorActionListener(ChatComposerBottomBar bar, Function0 onSend) {
        this.bar = bar;
        this.onSend = onSend;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled;
        // Other actions return false so the editor's default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.bar.sendIfNotBlank(this.onSend);
            // Done is reported as handled even when sendIfNotBlank sends nothing, so the
            // TextView's default Done handling is skipped.
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
