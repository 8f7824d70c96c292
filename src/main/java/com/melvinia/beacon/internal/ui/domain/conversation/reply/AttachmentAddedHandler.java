/*
 * Takes an Attachment, converts it to a Uri and hands that Uri to the activity's static
 * openFileFromUriFor helper, so invoking it opens the attachment's file.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import android.net.Uri;

import app.beacon.ui.intent.Attachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AttachmentAddedHandler extends Lambda<Unit> implements Function1<Attachment, Unit> {

  final BeaconComposeReplyActivity activity;

  @Override
  public Unit invoke(Attachment attachment) {
    Intrinsics.checkParameterIsNotNull(attachment, "attachment");
    BeaconComposeReplyActivity target = activity;
    Uri uri = attachment.toUri();
    // If toUri returns null, this check throws before the activity is reached.
    Intrinsics.checkExpressionValueIsNotNull(uri, "attachment.getOriginalUriAsUri()");
    BeaconComposeReplyActivity.openFileFromUriFor(target, uri);
    return Unit.INSTANCE;
  }

  AttachmentAddedHandler(BeaconComposeReplyActivity activity) {
    super(1);
    this.activity = activity;
  }
}
