/*
 * Click listener that runs its stored no-argument function on every click, ignoring which view was
 * clicked.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class CallbackClickListener implements View.OnClickListener {
    final Function0 onClick;

    CallbackClickListener(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final void onClick(View view) {
        this.onClick.invoke();
    }
}
