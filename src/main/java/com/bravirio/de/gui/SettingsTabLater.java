/*
 * Posted by Main.onCreate for a "settings" deep link; after 100 ms it moves the pager to page 4.
 */
package com.bravirio.de.gui;

class SettingsTabLater implements Runnable {
    final Main owner;

    SettingsTabLater(Main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewPager.setCurrentItem(4);
    }
}
