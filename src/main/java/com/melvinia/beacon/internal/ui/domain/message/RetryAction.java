/*
 * Wraps a retry as a no-argument Kotlin function: invoking it makes the send-message activity
 * dispatch its form field values and returns Unit.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetryAction extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   RetryAction(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      BeaconSendMessageActivity.dispatchFormFieldValues(this.activity);
      return Unit.INSTANCE;
   }
}
