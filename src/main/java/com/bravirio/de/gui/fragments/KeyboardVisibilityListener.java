package com.bravirio.de.gui.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bravirio.de.common.BusEvent;

/**
 * Shows the contacts FAB again once the soft keyboard is hidden, unless the
 * dialpad is open.
 */
class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RelativeLayout rootLayout;
	final ContactsFragment fragment;

	KeyboardVisibilityListener(ContactsFragment fragment,
			RelativeLayout rootLayout) {
		this.fragment = fragment;
		this.rootLayout = rootLayout;
	}

	public void onGlobalLayout() {
		int heightDiff = rootLayout.getRootView().getHeight()
				- rootLayout.getHeight();
		// The first layout pass stores the current height difference as the keyboard-hidden
		// baseline. A zero sourceIndex means no baseline has been stored yet.
		if (fragment.sourceIndex == 0) {
			fragment.sourceIndex = heightDiff;

		}
		if (heightDiff > fragment.sourceIndex) {
			// Keyboard is shown; nothing to do.
		} else {
			// Drops any queued show message, so repeated layout passes post only one, delayed by
			// 100 ms.
			fragment.handler
					.removeMessages(BusEvent.CONTACTS_SHOW_FAB.ordinal());
			if (!fragment.dialpadPanel.isOpen()) {
				Handler handler = fragment.handler;
				Message msg = handler.obtainMessage(BusEvent.CONTACTS_SHOW_FAB
						.ordinal());
				handler.sendMessageDelayed(msg, 100);
			}
		}
	}

}
