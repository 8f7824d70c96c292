/*
 * Send-button click handler that passes onSend to the bar's sendIfNotBlank, which decides whether
 * a send happens.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class ComposerClickListener implements View.OnClickListener {
    final ChatComposerBottomBar bar;
    final Function0 onSend;

    ComposerClickListener(ChatComposerBottomBar bar, Function0 onSend) {
        this.bar = bar;
        this.onSend = onSend;
    }

    @Override
    public final void onClick(View view) {
        this.bar.sendIfNotBlank(this.onSend);
    }
}
