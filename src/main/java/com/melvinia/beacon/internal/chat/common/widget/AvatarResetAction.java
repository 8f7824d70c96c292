/*
 * No-argument function that hides its ResizableAvatarView when invoked and returns Unit.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AvatarResetAction extends Lambda implements Function0 {
    final ResizableAvatarView avatarView;

    @Override
    public Object invoke() {
        this.avatarView.hide();
        return Unit.INSTANCE;
    }

    AvatarResetAction(ResizableAvatarView resizableAvatarView) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.avatarView = resizableAvatarView;
    }
}
