/*
 * Posted by Main.onCreate for a "favorites" deep link; after 100 ms it moves the pager to page 0.
 */
package com.bravirio.de.gui;

class FavoritesTabRunnable implements Runnable {
    final Main owner;

    FavoritesTabRunnable(Main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewPager.setCurrentItem(0);
    }
}
