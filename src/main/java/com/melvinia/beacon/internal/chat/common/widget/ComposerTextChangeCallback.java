/*
 * Text-change function that refreshes the bar's send button from the current text, then tells the
 * optional onTextChanged whether any text exists.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import android.text.Editable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ComposerTextChangeCallback extends Lambda implements Function1 {
    final ChatComposerBottomBar bar;
    final Function1 onTextChanged;

    @Override
    public Object invoke(Object o) {
        Editable editable = (Editable) o;
        Intrinsics.checkParameterIsNotNull(editable, "it");
        bar.updateSendButton(editable);
        if (onTextChanged != null) {
            // Length alone decides: an empty field gives false and a single space gives true; a
            // null onTextChanged is skipped.
            onTextChanged.invoke(Boolean.valueOf(editable.length() > 0));
        }
        return Unit.INSTANCE;
    }

    ComposerTextChangeCallback(ChatComposerBottomBar bar, Function1 onTextChanged) {
        super(1);
        this.bar = bar;
        this.onTextChanged = onTextChanged;
    }
}
