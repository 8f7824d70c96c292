/*
 * Receives the content Uri of an item committed to the chat input.
 */
package com.melvinia.beacon.internal.chat.common.widget;

public interface AvatarContentListener {
    void onAvatarContentReceived(android.net.Uri uri);
}
