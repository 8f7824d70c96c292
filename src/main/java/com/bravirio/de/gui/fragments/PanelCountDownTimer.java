/*
 * Animates the footer panel, input layout and text bubble for a send action through CountDownTimer
 * ticks, then sends an SMS. It writes directly into views and fields of the owning SearchFragment.
 * Each tick turns the remaining milliseconds into a fraction of a 200 ms span, and onFinish sets
 * the end values before starting SendSmsTask. The request is sent only after the animation ends.
 */
package com.bravirio.de.gui.fragments;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.widget.LinearLayout;

import com.bravirio.de.api.request.SendSmsRequest;
import com.bravirio.de.task.SendSmsTask;
import com.nineoldandroids.view.ViewHelper;

class PanelCountDownTimer extends CountDownTimer {
    private final SearchFragment owner;
    /**
     * True slides the footer in by growing its bottom padding; false shrinks its top padding from
     * startPadding.
     */
    private final boolean animateIn;
    private final int startPadding;
    /**
     * Bubble width at the end of the animation.
     */
    private final int startWidth;
    /**
     * Bubble width at the start; the ticks interpolate from this to startWidth.
     */
    private final int widthDelta;
    private final SendSmsRequest request;

    PanelCountDownTimer(SearchFragment owner, long millisInFuture, long countDownInterval, boolean animateIn,
                        int startPadding, int startWidth, int widthDelta, SendSmsRequest request) {

        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.animateIn = animateIn;
        this.startPadding = startPadding;
        this.startWidth = startWidth;
        this.widthDelta = widthDelta;
        this.request = request;
    }

    @Override
    public void onFinish() {
        // Snaps padding to the end state, since the last tick may land short of it.
        if (animateIn) {
            owner.footerView.setPadding(0, 0, 0, owner.minHeight);
        } else {
            owner.footerView.setPadding(0, 0, 0, 0);
        }

        // Matches the width formula at zero remaining time, where only the startWidth term is
        // left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                startWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        owner.bubbleText.setLayoutParams(params);
        ViewHelper.setTranslationY(owner.inputLayout, 0);

        // Guarded because setSelection with -1 would be called on an empty list.
        if (owner.messageAdapter.getCount() > 0) {
            owner.messageList
                    .setSelection(owner.messageAdapter.getCount() - 1);
        }

        // executeOnExecutor with the thread pool runs the send in parallel rather than behind
        // other AsyncTasks on the serial default executor.
        AsyncTask<Void, Void, Boolean> sendTask = new SendSmsTask(owner.handler,
                request, owner.appContext);
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The animation runs over 200 ms
        if (animateIn) {
            // Bottom padding grows with elapsed time: with minHeight 100 and 150 ms left,
            // (200-150)/200*100 gives 25.
            owner.footerView.setPadding(
                    0,
                    0,
                    0,
                    (int) ((200L - millisUntilFinished)
                            / 200.0F * owner.minHeight));
        } else {
            // Top padding shrinks with remaining time: with 100 ms left and startPadding 40, it is
            // 100/200*40 = 20.
            owner.footerView.setPadding(
                    0,
                    (int) ((float) millisUntilFinished / 200.0F * startPadding),
                    0, 0);
        }

        // Moves from minHeight toward 0: with minHeight 100 and 150 ms left, 100 - 25 gives 75.
        ViewHelper.setTranslationY(
                        owner.inputLayout,
                        owner.minHeight
                                - (200L - millisUntilFinished)
                                / 200.0F * owner.minHeight);

        // Integer interpolation between widthDelta and startWidth: with 100 ms left, widthDelta
        // 300 and startWidth 100, it is 150 + 50 = 200. Each term is truncated by long division.
        int width = (int) ((millisUntilFinished)
                * widthDelta / 200L + (200L - millisUntilFinished)
                * startWidth / 200L);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.WRAP_CONTENT);
        owner.bubbleText.setLayoutParams(params);

        if (owner.messageAdapter.getCount() > 0) {
            owner.messageList
                    .setSelection(owner.messageAdapter.getCount() - 1);
        }
    }
}
