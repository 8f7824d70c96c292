/*
 * Forwards every click to onToolbarClick on the captured HomeActivity, ignoring which view was
 * clicked.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import android.view.View;

final class HomeToolbarClickListener implements View.OnClickListener {
   final HomeActivity activity;

   HomeToolbarClickListener(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View it) {
      this.activity.onToolbarClick();
   }
}
