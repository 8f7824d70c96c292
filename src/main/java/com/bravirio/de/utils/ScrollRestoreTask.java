/*
 * Runnable that scrolls the owner's list back to a saved row and, when asked, refreshes and shows
 * the section header.
 */
package com.bravirio.de.utils;

import android.os.Build;
import android.view.View;

import com.bravirio.de.R;

class ScrollRestoreTask implements Runnable {

    final ListScrollListener owner;
    final int position;
    final boolean showHeader;

    ScrollRestoreTask(ListScrollListener owner, int position, boolean showHeader) {
        this.owner = owner;
        this.position = position;
        this.showHeader = showHeader;
    }

    @Override
    public void run() {

        // From Lollipop the saved pixel offset is applied as well; on earlier versions only the
        // row index is restored and the offset is dropped.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {

            owner.listView.setSelectionFromTop(
                    position, owner.positions.getOffset(owner.listType));

            if (showHeader) {

                // Reads the title of whichever row is first once the selection has been applied.
                owner.label.setText(
                        (String) owner.listView.getChildAt(0).getTag(
                                R.id.itemTitle));
                owner.indicatorView.setVisibility(View.VISIBLE);
            }
        } else {

            owner.listView.setSelection(position);

            if (showHeader) {

                owner.label.setText(
                        (String) owner.listView.getChildAt(0).getTag(
                                R.id.itemTitle));
                owner.indicatorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
