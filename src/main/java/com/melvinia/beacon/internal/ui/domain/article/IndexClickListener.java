/*
 * Click listener that binds a fixed integer, such as a list position, to a one-argument function
 * and calls that function with the boxed value on every click.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class IndexClickListener implements View.OnClickListener {
    final Function1 action;
    final int argument;

    IndexClickListener(Function1 action, int i) {
        this.action = action;
        this.argument = i;
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke(Integer.valueOf(this.argument));
    }
}
