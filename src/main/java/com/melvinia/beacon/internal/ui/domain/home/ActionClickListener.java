/*
 * Turns a Function0 into a click listener that runs the action on every click, whatever view was
 * tapped.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class ActionClickListener implements View.OnClickListener {
   final Function0 action;

   ActionClickListener(Function0 action) {
      this.action = action;
   }

   @Override
   public final void onClick(View it) {
      action.invoke();
   }
}
