/*
 * Looks up the compose reply scroll container by id on each invoke and casts it to ScrollView; the
 * result is null when the current layout lacks that id.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import android.widget.ScrollView;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScrollViewLookup extends Lambda implements Function0 {

  final BeaconComposeReplyActivity activity;

  @Override
  public Object invoke() {
    return (ScrollView) activity.findViewById(R.id.compose_reply_container);
  }

  ScrollViewLookup(BeaconComposeReplyActivity activity) {
    super(0);
    this.activity = activity;
  }
}
