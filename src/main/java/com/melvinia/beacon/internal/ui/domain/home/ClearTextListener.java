/*
 * Bridges the clear event of ClearableEditText to a Kotlin function, so each didClearText call
 * runs the supplied onClear action once.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.melvinia.beacon.internal.ui.common.widget.ClearableEditText;

import kotlin.jvm.functions.Function0;

public final class ClearTextListener implements ClearableEditText.OnClearListener {
   final Function0 onClear;

   @Override
   public void didClearText() {
      this.onClear.invoke();
   }

   ClearTextListener(Function0 onClear) {
      this.onClear = onClear;
   }
}
