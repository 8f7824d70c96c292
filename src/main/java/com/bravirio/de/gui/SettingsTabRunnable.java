/*
 * Posted by Main.onCreate for an "invite" deep link; after 100 ms it moves the pager to page 4.
 */
package com.bravirio.de.gui;

class SettingsTabRunnable implements Runnable {
    final Main owner;

    SettingsTabRunnable(Main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewPager.setCurrentItem(4);
    }
}
