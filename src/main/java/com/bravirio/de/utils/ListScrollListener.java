/*
 * Drives a floating section header over a list view and saves and restores the list's scroll
 * position. The full constructor registers itself as the list's scroll listener, converts the
 * header height to pixels and makes sure the shared ListPositionStore is initialised. On each
 * scroll, onScroll copies the first visible row's title tag into the header label and can slide
 * the header up as the next row reaches it. saveCurrentPosition and restorePosition pass the first
 * visible row and its offset to and from the store, with the restore deferred through
 * ScrollRestoreTask. A weakly linked ScrollHandler hides the fast-scroll thumb shortly after
 * scrolling stops.
 */
package com.bravirio.de.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;

public class ListScrollListener implements AbsListView.OnScrollListener {

    private static final String logTag = "S";

    final View indicatorView;
    final AbsListView listView;
    /**
     * Null in the list-only constructor, which turns saving and restoring into no-ops.
     */
    final ListPositionStore.ListType listType;
    /**
     * Header height in pixels, compared with pixel row tops in onScroll.
     */
    private final int headerHeight;
    /**
     * Class that the second visible row's item object must match before that row pushes the header
     * up.
     */
    private Class tagType;
    final TextView label;
    /**
     * Created with the object, so its messages run on the looper of the constructing thread.
     */
    ScrollHandler handler = new ScrollHandler(this);
    final ListPositionStore positions;
    /**
     * Switch for the header; while false, onScroll hides the header on every call.
     */
    private boolean indicatorEnabled;

    public ListScrollListener(Context context,
                              AbsListView listView,
                              View indicatorView,
                              int headerHeight,
                              Class tagType,
                              ListPositionStore.ListType listType,
                              boolean initViewIndicator) {

        this.indicatorView = indicatorView;
        this.listView = listView;
        this.tagType = tagType;
        this.listType = listType;
        this.indicatorEnabled = initViewIndicator;

        // With the header disabled it starts hidden; setIndicatorVisible can turn it on later.
        if (!this.indicatorEnabled) {
            indicatorView.setVisibility(View.GONE);
        }

        // Before Honeycomb the scrollbar is enabled here for good, because onScrollStateChanged
        // only toggles it from Honeycomb on.
        if (!AppUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            listView.setVerticalScrollBarEnabled(true);
        }

        // Converted once with AppHelpers.Helpers.dpToPx so onScroll can compare it directly with
        // view tops.
        this.headerHeight = (int) AppHelpers.Helpers.dpToPx(headerHeight, context);

        label = (TextView) indicatorView.findViewById(R.id.txtHeaderTitle);

        this.listView.setOnScrollListener(this);

        this.positions = ListPositionStore.getInstance();

        // Initialises only when needed, so a store already set up elsewhere keeps its preferences.
        if (!this.positions.isReady()) {

            this.positions.init(PreferenceManager.getDefaultSharedPreferences(context));
        }
    }

    /**
     * List-only mode with no header and no store: onScroll never shows a header, and
     * saveCurrentPosition and restorePosition do nothing.
     */
    public ListScrollListener(AbsListView listView) {

        this.listView = listView;
        this.listView.setOnScrollListener(this);

        if (!AppUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            listView.setVerticalScrollBarEnabled(true);
        }
        this.indicatorView = null;
        this.tagType = null;
        this.listType = null;
        this.indicatorEnabled = false;
        this.headerHeight = 0;
        this.label = null;

        positions = null;
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {

        // Header logic needs two laid-out children and a title tag on the first; in every other
        // case the header is hidden.
        if (indicatorEnabled && view != null && visibleItemCount > 0 && view.getChildAt(0) != null &&
                ((view.getChildAt(1) != null) && (view.getChildAt(0).getTag(R.id.itemTitle) != null))) {

            indicatorView.setVisibility(View.VISIBLE);

            int top = view.getChildAt(0).getTop();
            int nextTop = view.getChildAt(1).getTop();
            boolean typeOk;

            // Class.cast throws when the tag is not of tagType, leaving typeOk false; a null tag
            // casts without error and counts as a match.
            try {
                tagType.cast(view.getChildAt(1).getTag(R.id.itemObject));
                typeOk = true;
            } catch (Exception e) {
                typeOk = false;
            }

            label.setText((String) view.getChildAt(0).getTag(R.id.itemTitle));

            // At the very top the header shows only once the first row has scrolled partly off,
            // that is when its top is negative.
            if (firstVisibleItem == 0) {

                if (top < 0) {
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }
            } else if (typeOk) {

                // Pushes the header up as the next row's top moves into it. Example: header height
                // 80 and nextTop 50 give a translation of -30; when nextTop is outside 0 to 80 the
                // last translation is kept.
                if (nextTop <= headerHeight && nextTop >= 0) {
                    ViewHelper.setTranslationY(indicatorView,
                            nextTop - headerHeight);
                }
            } else {
                // A following row of another type puts the header back in its normal place.
                ViewHelper.setTranslationY(indicatorView, 0f);
            }
        } else {
            if (indicatorView != null) {
                indicatorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {

            // On idle the scrollbar is switched off and a message hides the fast-scroll thumb 500
            // ms later.
            if (scrollState == SCROLL_STATE_IDLE) {
                listView.setVerticalScrollBarEnabled(false);

                // delayed hide scroll thumb
                handler.sendMessageDelayed(
                        handler.obtainMessage(BusEvent.HIDE_SCROLL_BAR.ordinal()), 500);

            } else {
                // Drops a pending hide so that a thumb shown for this new scroll is not removed in
                // the middle of it.
                handler.removeMessages(BusEvent.HIDE_SCROLL_BAR.ordinal());
                listView.setVerticalScrollBarEnabled(true);
                listView.setFastScrollAlwaysVisible(true);
            }
        }
    }

    /**
     * Stores the first visible row and its top in pixels, or 0 when the list has no children.
     * Example: row 12 drawn from -30 saves 12 and -30.
     */
    public void saveCurrentPosition() {

        if (this.listView != null && this.listType != null) {
            View firstChild = listView.getChildAt(0);
            int offset = firstChild != null ? firstChild.getTop() : 0;
            positions.savePosition(
                    listType,
                    listView.getFirstVisiblePosition(),
                    offset);
        }
    }

    public void restorePosition(int itemCount) {

        if (positions != null && listView != null && listType != null) {

            // Restoring also needs a label, which only the header constructor sets, and at least
            // one laid-out child; otherwise the call does nothing.
            final int storedPos = positions.getPosition(listType);
            final boolean viewIndicator = indicatorEnabled;

            // Only restore a stored position that lies within the list
            if (storedPos < itemCount && label != null && this.listView != null &&
                this.listView.getChildAt(0) != null) {

                // Runs after 100 ms through the list's message queue; the header flag is captured
                // now, so a later setIndicatorVisible does not change what the task does.
                listView.postDelayed(
                        new ScrollRestoreTask(
                                this,
                                storedPos,
                                viewIndicator),
                        100);
            }
        }
    }

    /**
     * Has no effect, not even on the flag, when there is no header view.
     */
    public void setIndicatorVisible(boolean visible) {
        if (indicatorView != null) {
            this.indicatorEnabled = visible;

            if (visible) {
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                indicatorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static and holding its owner by WeakReference, so a queued delayed message does not keep the
     * listener alive; messages arriving after the owner is gone are dropped.
     */
    static class ScrollHandler extends Handler {

        WeakReference<ListScrollListener> ownerRef;

        ScrollHandler(ListScrollListener owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message message) {

            // Check whether there is data
            if (AppHelpers.Helpers.isValidInt(message.what)) {
                ListScrollListener owner = ownerRef.get();

                if (owner != null) {
                    // message.what carries a BusEvent ordinal, as set in onScrollStateChanged.
                    BusEvent event = BusEvent.fromIndex(message.what);
                    Log.d(logTag, "HANDLER MESSAGE RECEIVED: " + event);

                    switch (event) {
                        case HIDE_SCROLL_BAR:
                            // Only HIDE_SCROLL_BAR is acted on; any other event is logged and
                            // ignored.
                            owner.listView.setFastScrollAlwaysVisible(false);
                            break;
                    }
                }
            }
        }
    }
}
