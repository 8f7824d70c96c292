/*
 * Lookup for switching on FocusMode: ASK_FIRST gives 1, SELF_SERVICE gives 2, and every other
 * constant keeps the array default of 0.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.melvinia.beacon.model.FocusMode;

// Maps FocusMode ordinals to switch case indices.
public final class FocusModeSwitchMap {
   public static final int[] $SwitchMap$com$melvinia$beacon$model$FocusMode = new int[FocusMode.values().length];

   static {
      $SwitchMap$com$melvinia$beacon$model$FocusMode[FocusMode.ASK_FIRST.ordinal()] = 1;
      $SwitchMap$com$melvinia$beacon$model$FocusMode[FocusMode.SELF_SERVICE.ordinal()] = 2;
   }
}
