/*
 * Scrolls the owner's message list to its last item, using the adapter's current count when run.
 */
package com.bravirio.de.gui.fragments;

class ScrollToLastRunnable implements Runnable {
    private final SearchFragment owner;

    ScrollToLastRunnable(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.messageList
                .setSelection(owner.messageAdapter.getCount() - 1);
    }
}
