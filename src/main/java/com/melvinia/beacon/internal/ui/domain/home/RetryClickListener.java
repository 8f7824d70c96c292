/*
 * Click listener that reruns its stored no-argument action on every click, regardless of the view.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class RetryClickListener implements View.OnClickListener {
   final Function0 action;

   RetryClickListener(Function0 action) {
      this.action = action;
   }

   @Override
   public final void onClick(View it) {
      action.invoke();
   }
}
