/*
 * Looks up the heading text view by id on each invoke and casts it to TextView; the result is null
 * when the current layout lacks that id.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import android.widget.TextView;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HeadingViewLookup extends Lambda implements Function0 {

  final BeaconComposeReplyActivity activity;

  @Override
  public Object invoke() {
    return (TextView) activity.findViewById(R.id.beacon_send_reply_heading);
  }

  HeadingViewLookup(BeaconComposeReplyActivity activity) {
    super(0);
    this.activity = activity;
  }
}
