/*
 * Adapter observer that smooth-scrolls chatHistoryRecycler to the last adapter position whenever
 * items are inserted or changed.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinia.beacon.ui.R;

public final class ChatScrollObserver extends RecyclerView.AdapterDataObserver {
    final ChatActivity activity;

    private final void scrollToLatest() {
        // Scrolls only when the adapter holds more than one item; with 5 items it targets position
        // 4, and with 0 or 1 it does nothing.
        if (ChatActivity.Companion.getChatAdapter(this.activity).getItemCount() > 1) {
            ((RecyclerView) this.activity.findViewById(R.id.chatHistoryRecycler)).smoothScrollToPosition(ChatActivity.Companion.getChatAdapter(this.activity).getItemCount() - 1);
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        scrollToLatest();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        scrollToLatest();
    }

    ChatScrollObserver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }
}
