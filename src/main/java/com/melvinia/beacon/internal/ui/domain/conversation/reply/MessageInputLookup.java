/*
 * Looks up the reply message field by id on each invoke and casts it to AppCompatEditText; the
 * result is null when the current layout lacks that id.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import androidx.appcompat.widget.AppCompatEditText;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MessageInputLookup extends Lambda implements Function0 {

  final BeaconComposeReplyActivity activity;

  @Override
  public Object invoke() {
    return (AppCompatEditText) activity.findViewById(R.id.beacon_send_reply_message);
  }

  MessageInputLookup(BeaconComposeReplyActivity activity) {
    super(0);
    this.activity = activity;
  }
}
