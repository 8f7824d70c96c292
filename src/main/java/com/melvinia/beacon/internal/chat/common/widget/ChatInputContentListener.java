/*
 * Handles rich content that the keyboard commits into ChatMessageEditText. It first requests read
 * permission when editText.supportsRequestFlag accepts the flags. It then rejects content whose
 * MIME type the editor reports as unsupported. Finally it hands the content Uri to the editor's
 * listener, and the boolean result tells the keyboard whether the content was accepted.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import kotlin.jvm.internal.Intrinsics;

final class ChatInputContentListener implements InputConnectionCompat.OnCommitContentListener {
    final ChatMessageEditText editText;

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        if (editText.supportsRequestFlag(flags)) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                // If the permission request throws, the method returns false and the keyboard
                // treats the content as rejected.
                return false;
            }
        }
        ChatMessageEditText chatMessageEditText = editText;
        Intrinsics.checkExpressionValueIsNotNull(inputContentInfo, "inputContentInfo");
        ClipDescription description = inputContentInfo.getDescription();
        Intrinsics.checkExpressionValueIsNotNull(description, "inputContentInfo.description");
        // Permission has already been requested by this point, even for content rejected here.
        if (chatMessageEditText.hasNoSupportedMimeType(description)) {
            return false;
        }
        AvatarContentListener listener = editText.getListener();
        if (listener != null) {
            Uri uri = inputContentInfo.getContentUri();
            Intrinsics.checkExpressionValueIsNotNull(uri, "inputContentInfo.contentUri");
            // The listener must be an AvatarContentCallback; its stored function is invoked
            // directly rather than through onAvatarContentReceived.
            AvatarContentCallback avatarContentCallback = (AvatarContentCallback) listener;
            Intrinsics.checkParameterIsNotNull(uri, "uri");
            avatarContentCallback.onContentSelected.invoke(uri);
        }
        // Returns true whenever the MIME check passes, even with no listener set, so the content
        // counts as accepted although nothing receives it.
        return true;
    }

    ChatInputContentListener(ChatMessageEditText chatMessageEditText) {
        this.editText = chatMessageEditText;
    }
}
