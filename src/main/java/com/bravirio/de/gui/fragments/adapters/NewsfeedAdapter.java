/*
 * Binds newsfeed items into list rows and runs a once-per-second countdown for items that expire.
 * getView fills a recycled row through its ViewHolder and shows each section only when the item
 * fields it needs are non-blank. It registers each running countdown's TextView in visibleTimers
 * by list position, with the remaining seconds kept in the view's tag. TimerHandler holds the
 * adapter weakly, decrements those tags on each tick and reschedules itself; its other branch
 * reloads items from CallCache. The constructor queues the first tick, stopTimer cancels pending
 * ticks, and setItems drops all timers along with the old items.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.cache.CallCache;
import com.bravirio.de.model.NewsItem;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.widgets.WidthAspectRatioImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Custom adapter for building up the newsfeed entries
 *
 */
public class NewsfeedAdapter extends BaseAdapter {

    private static final String LOG_TAG = "com.bravirio.de.gui.fragments.a.d";

    private final ArrayList<NewsItem> items;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    final Activity activity;
    final SharedPreferences preferences;
    /**
     * Countdown views now on screen, keyed by list position. Each view's tag holds its remaining
     * seconds as a Long, and an entry is dropped when it reaches zero or when its view is rebound.
     */
    private final HashMap<Integer, TextView> visibleTimers;

    /**
     * Created along with the adapter so the constructor can queue the first tick; the handler runs
     * on the thread whose looper was current when it was created.
     */
    TimerHandler timerHandler = new TimerHandler(NewsfeedAdapter.this);

    public NewsfeedAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<>();
        visibleTimers = new HashMap<>();
        // Starts the tick cycle one second after construction. Each tick queues the next, so the
        // cycle runs until stopTimer removes the pending message or the adapter is garbage
        // collected.
        timerHandler.sendEmptyMessageDelayed(BusEvent.AAPP_NEWSFEED_TIMER_TICK.ordinal(), 1000);
        imageLoader = ImageLoader.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    }

    /**
     * Caches a row's child views once per inflated row, so recycled rows skip repeated
     * findViewById lookups.
     */
    private class ViewHolder {
        final LinearLayout dateRow;
        final TextView titleView;
        final TextView dateView;
        final TextView bodyView;
        final RelativeLayout imageContainer;
        final WidthAspectRatioImageView thumbnail;
        final ImageView placeholderIcon;
        final TextView subtitleView;
        final LinearLayout countdownRow;
        final TextView countdownView;
        final LinearLayout actionRow;
        final Button actionButton;
        final View actionDivider;
        final ImageView imageButton;

        public ViewHolder(View baseView) {
            dateRow = (LinearLayout) baseView.findViewById(R.id.layout_date);
            titleView = (TextView) baseView.findViewById(R.id.tv_newsfeed_title);
            dateView = (TextView) baseView.findViewById(R.id.tv_date);
            bodyView = (TextView) baseView.findViewById(R.id.tv_newsfeed_contents);
            imageContainer = (RelativeLayout) baseView.findViewById(R.id.rl_newsfeed_image_container);
            thumbnail = (WidthAspectRatioImageView) baseView.findViewById(R.id.iv_newsfeed_thumbnail);
            placeholderIcon = (ImageView) baseView.findViewById(R.id.iv_newsfeed_placeholder_icon);
            subtitleView = (TextView) baseView.findViewById(R.id.tv_newsfeed_subtitle);
            countdownRow = (LinearLayout) baseView.findViewById(R.id.ll_newsfeed_timer_row);
            countdownView = (TextView) baseView.findViewById(R.id.tv_newsfeed_timer);
            actionRow = (LinearLayout) baseView.findViewById(R.id.ll_newsfeed_button_panel);
            actionButton = (Button) baseView.findViewById(R.id.btn_newsfeed_action);
            actionDivider = baseView.findViewById(R.id.v_newsfeed_button_divider);
            imageButton = (ImageView) baseView.findViewById(R.id.iv_newsfeed_button);
        }
    }

    @Override
    public int getCount() {
        return Helpers.isNonEmptyList(items) ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced, which is why
        // hasStableIds reports false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NewsItem item = getItem(position);

        final ViewHolder holder;
        View rowView = convertView;

        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the stored holder is reused, and every field
        // below must be reset because the row still shows an earlier item.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.complex_newsfeed_list_item, null);

            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // A null item leaves a recycled row exactly as it was.
        if (item != null && holder != null) {

            //Set image button listener
            holder.imageButton.setOnClickListener(new ExecuteTaskClickListener(
                    NewsfeedAdapter.this, item));

            //Set newsfeed title and timestamp
            if (Helpers.isNotBlank(item.subject) && item.receiveDate != 0) {
                holder.dateRow.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.subject);
                // receiveDate is in seconds and formatDate takes milliseconds, so 1000 becomes
                // 1000000; the title row needs both a subject and a non-zero receiveDate.
                holder.dateView.setText(BravirioUtils.formatDate(item.receiveDate * 1000L));
            } else {
                holder.dateRow.setVisibility(View.GONE);
            }

            //Set newsfeed body
            if (Helpers.isNotBlank(item.body)) {
                holder.bodyView.setVisibility(View.VISIBLE);
                holder.bodyView.setText(item.body);
            } else {
                holder.bodyView.setVisibility(View.GONE);
            }

            //Set placeholder image/ subtitle row
            holder.imageContainer.setVisibility(View.GONE);
            // The image container starts hidden and is shown below if an image, a video link or
            // subtitle text is present; for example, an item with only mediaText still shows the
            // container with its subtitle.
            holder.placeholderIcon.setVisibility(View.GONE);

            //Set thumbnail
            if (Helpers.isNotBlank(item.mediaImage)) {

                imageLoader.displayImage(item.mediaImage, holder.thumbnail);
                holder.imageContainer.setVisibility(View.VISIBLE);
            } else {
                // Cancels any load still pending for this recycled view so an earlier item's image
                // cannot appear here, then clears the old bitmap.
                imageLoader.cancelDisplayTask(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
            }

            //Link listener
            if (Helpers.isNotBlank(item.mediaVideo)) {
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.imageContainer.setOnClickListener(new LinkClickListener(NewsfeedAdapter.this, item));
            } else {
                // Clearing the listener stops a recycled row from opening a previous item's video.
                holder.imageContainer.setOnClickListener(null);
            }

            //Set subtitle
            if (Helpers.isNotBlank(item.mediaText)) {
                holder.subtitleView.setText(item.mediaText);
                holder.imageContainer.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setText("");
            }

            //Set timer
            visibleTimers.values().remove(holder.countdownView);
            // Just before this check the recycled countdown view was dropped from visibleTimers,
            // because it may still be mapped under the position it showed before and ticks would
            // keep rewriting it with that item's time. The timer row appears only when expiresIn
            // and receiveDate are both non-zero.
            if (item.expiresIn != 0 && item.receiveDate != 0) {
                holder.countdownRow.setVisibility(View.VISIBLE);

                // All values are in seconds, e.g. timestamp 1000 + duration 3600 = end 4600; at
                // now 2000, 2600 s remain, shown as formatDuration(2600 s), "00:43:20".
                long currTime = System.currentTimeMillis() / 1000;
                long endTime = item.receiveDate + item.expiresIn;
                long deltaTime = endTime - currTime;

                //Set countdown view and populate timer map for countdown
                if (deltaTime > 0L) {
                    holder.countdownView.setText(BravirioUtils.formatDuration(deltaTime));
                    // The remaining seconds ride on the view's tag so the handler can count down
                    // without the item; putting under this position replaces any view registered
                    // there before.
                    holder.countdownView.setTag(deltaTime);
                    visibleTimers.put(position, holder.countdownView);
                }

                //Finish timer
                else {
                    // An item that has already expired shows zeros and is not registered, so ticks
                    // leave it alone.
                    holder.countdownView.setText("00:00:00");
                }
            } else {
                holder.countdownRow.setVisibility(View.GONE);
            }

            //Determine valid action type
            boolean containsValidAction = false;
            if (Helpers.isNotBlank(item.actionText) && Helpers.isNotBlank(item.actionType)) {
                final String actionType = item.actionType;

                if (actionType.equalsIgnoreCase("goto_contacts") ||
                        (actionType.equalsIgnoreCase("goto_topuppage")) ||
                        actionType.equalsIgnoreCase("open_ratedialog") ||
                        actionType.equalsIgnoreCase("open_invitiedialog") ||
                        actionType.startsWith("http://") ||
                        actionType.startsWith("https://") ) {

                    containsValidAction = true;
                }
            }
            if (containsValidAction) {
                holder.actionRow.setVisibility(View.VISIBLE);
                holder.actionDivider.setVisibility(View.VISIBLE);
                holder.actionButton.setText(item.actionText);
                // A fresh listener is bound on each binding so the button acts on this row's
                // current item.
                holder.actionButton.setOnClickListener(new MenuActionClickListener(NewsfeedAdapter.this, item));
            } else {
                holder.actionRow.setVisibility(View.GONE);
                holder.actionDivider.setVisibility(View.GONE);
            }
        }

        return rowView;
    }

    /**
     * Static so that it holds no hidden reference to the adapter; the weak reference lets the
     * adapter be collected while messages are still queued.
     */
    static class TimerHandler extends Handler {

        WeakReference<NewsfeedAdapter> adapterRef;

        TimerHandler(NewsfeedAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {

            NewsfeedAdapter adapter = adapterRef.get();

            // With the adapter gone nothing runs, not even the reschedule, so the tick cycle ends
            // by itself.
            if (Helpers.isValidInt(msg.what) && adapter != null) {
                switch (BusEvent.fromIndex(msg.what).ordinal()) {
                    //Timer tick
                    case 59:
                        //Update visible countdowns
                        if (adapter.visibleTimers.size() > 0) {
                            for (Iterator<Integer> iterator = adapter.visibleTimers.keySet().iterator(); iterator.hasNext(); ) {
                                int key = iterator.next();
                                TextView timerField = adapter.visibleTimers.get(key);
                                // The tag set in getView is a boxed Long, so the cast unboxes it
                                // back to seconds.
                                long countdownValue = (long) timerField.getTag();

                                // Each tick takes off one second; for example, 2600 becomes 2599
                                // and is shown as formatDuration(2599).
                                countdownValue = countdownValue - 1;

                                if (countdownValue > 0) {
                                    timerField.setText(BravirioUtils.formatDuration(countdownValue));
                                    timerField.setTag(countdownValue);
                                    // Putting an existing key only replaces its value and does not
                                    // change the HashMap's structure, so the keySet iteration in
                                    // progress stays valid.
                                    adapter.visibleTimers.put(key, timerField);
                                }

                                //Finish timer
                                else {
                                    timerField.setText("00:00:00");
                                    // Removing through the iterator keeps the iteration valid,
                                    // unlike removing from the map directly; a countdown that
                                    // reaches 0 ends here showing zeros and is no longer ticked.
                                    iterator.remove();
                                }
                            }
                        }
                        // Rescheduled after every tick, even when no timers are registered, so new
                        // countdowns start moving without any extra call.
                        sendEmptyMessageDelayed(BusEvent.AAPP_NEWSFEED_TIMER_TICK.ordinal(), 1000);
                        break;

                    //Populate the UI
                    case 60:
                        // Replacing the list also clears visibleTimers; the refresh rebinds rows,
                        // and that registers their countdowns again.
                        adapter.setItems(CallCache.getInstance().getCalls());
                        adapter.notifyDataSetChanged();
                        break;

                }
            }
        }
    }

    /**
     * Ends the tick cycle by removing the queued tick; within this class only the constructor and
     * the handling of a tick queue a new one.
     */
    public void stopTimer() {
        if (timerHandler != null) {
            timerHandler.removeMessages(BusEvent.AAPP_NEWSFEED_TIMER_TICK.ordinal());
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public NewsItem getItem(int position) {
        // Returns null for any position at or past the end, or when the list is empty, and getView
        // treats null as nothing to bind; getCount likewise reports 0 for an empty list.
        return (Helpers.isNonEmptyList(items) && items.size() > position) ? items.get(position) : null;
    }

    public void setItems(ArrayList<NewsItem> calls) {
        if (items != null) items.clear();
        // Timers are keyed by positions in the old list, so they are cleared along with the items;
        // rows register their countdowns again when they are rebound.
        if (visibleTimers != null) visibleTimers.clear();
        items.addAll(calls);
    }
}
