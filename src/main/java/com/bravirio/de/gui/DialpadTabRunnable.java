/*
 * Posted by Main.onCreate for a "dialpad" deep link; after 100 ms it moves the pager to page 2.
 */
package com.bravirio.de.gui;

class DialpadTabRunnable implements Runnable {
    final Main owner;

    DialpadTabRunnable(Main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewPager.setCurrentItem(2);
    }
}
