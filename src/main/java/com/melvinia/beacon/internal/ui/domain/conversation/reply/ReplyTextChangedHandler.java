/*
 * Text-change callback that dispatches a ValidateForm action carrying the reply text, so the
 * reducer can update the stored message and recompute the form's valid flag.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import android.text.Editable;

import app.beacon.ui.intent.ReplyAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReplyTextChangedHandler extends Lambda<Unit> implements Function1<Editable, Unit> {

  final BeaconComposeReplyActivity activity;

  @Override
  public Unit invoke(Editable editable) {
    Intrinsics.checkParameterIsNotNull(editable, "it");
    // The Editable argument is only null-checked; the text is read again from the activity's edit
    // text through getEditTextFor.
    activity.getStore().dispatch(new ReplyAction.ValidateForm(String.valueOf(BeaconComposeReplyActivity.getEditTextFor(activity).getText())));
    return Unit.INSTANCE;
  }

  ReplyTextChangedHandler(BeaconComposeReplyActivity activity) {
    super(1);
    this.activity = activity;
  }
}
