/*
 * Adapts a one-argument function to AvatarContentListener, passing each received content Uri
 * straight to it.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import kotlin.jvm.functions.Function1;

public final class AvatarContentCallback implements AvatarContentListener {
    /**
     * ChatInputContentListener also reads this field and invokes it directly.
     */
    final Function1 onContentSelected;

    AvatarContentCallback(Function1 onContentSelected) {
        this.onContentSelected = onContentSelected;
    }

    @Override
    public void onAvatarContentReceived(android.net.Uri uri) {
        onContentSelected.invoke(uri);
    }
}
