/*
 * No-argument function that, when invoked, asks its ResizableAvatarView to show initials, passing
 * the url string it captured.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AvatarUrlLoadAction extends Lambda implements Function0 {
    final ResizableAvatarView avatarView;
    final String url;

    @Override
    public Object invoke() {
        this.avatarView.showInitials(this.url);
        return Unit.INSTANCE;
    }

    AvatarUrlLoadAction(ResizableAvatarView resizableAvatarView, String url) {
        super(0);
        this.avatarView = resizableAvatarView;
        // The string goes to showInitials unchanged; this class neither parses it nor loads it.
        this.url = url;
    }
}
