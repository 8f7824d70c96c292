/*
 * Keyboard visibility listener that, when the keyboard opens, moves the activity's
 * beaconChatMotionRoot MotionLayout to the end state of its transition.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import android.app.Activity;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.melvinia.beacon.ui.R;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

final class ChatMotionVisibilityListener implements KeyboardVisibilityEventListener {
    final Activity activity;

    ChatMotionVisibilityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(boolean isOpen) {
        // A closing keyboard triggers nothing, so the layout is not moved back from here.
        if (isOpen) {
            ((MotionLayout) this.activity.findViewById(R.id.beaconChatMotionRoot)).transitionToEnd();
        }
    }
}
