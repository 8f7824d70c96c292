/*
 * Hands each observed ViewState to the owning activity's renderViewState; null emissions are
 * dropped without rendering.
 */
package com.melvinia.beacon.internal.ui.common;

import androidx.lifecycle.Observer;

import app.beacon.ui.mvi.ViewState;

final class StateObserver implements Observer {
   final BeaconBaseActivity activity;

   @Override
   public void onChanged(Object value) {
      // Any value that is not a ViewState would throw ClassCastException here.
      ViewState state = (ViewState)value;
      if(state != null) {
         this.activity.renderViewState(state);
      }
   }

   StateObserver(BeaconBaseActivity activity) {
      this.activity = activity;
   }
}
