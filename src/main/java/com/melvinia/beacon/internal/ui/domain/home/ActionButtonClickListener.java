/*
 * Adapts a no-argument Kotlin function to a View click listener; each click invokes it once and
 * ignores the clicked view.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class ActionButtonClickListener implements View.OnClickListener {
   final Function0 action;

   ActionButtonClickListener(Function0 action) {
      this.action = action;
   }

   @Override
   public final void onClick(View it) {
      action.invoke();
   }
}
