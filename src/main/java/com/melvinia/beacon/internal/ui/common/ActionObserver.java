/*
 * Hands each observed ResourceState to the owning activity's renderResourceState; null emissions
 * are dropped without rendering.
 */
package com.melvinia.beacon.internal.ui.common;

import androidx.lifecycle.Observer;

import app.beacon.ui.mvi.ResourceState;

final class ActionObserver implements Observer {
   final BeaconBaseActivity activity;

   @Override
   public void onChanged(Object value) {
      // Any value that is not a ResourceState would throw ClassCastException here.
      ResourceState state = (ResourceState)value;
      if(state != null) {
         this.activity.renderResourceState(state);
      }
   }

   ActionObserver(BeaconBaseActivity activity) {
      this.activity = activity;
   }
}
