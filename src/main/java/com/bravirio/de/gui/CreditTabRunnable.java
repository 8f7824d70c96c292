/*
 * Posted by Main.onCreate for a "credit" deep link; after 100 ms it moves the pager to page 3.
 */
package com.bravirio.de.gui;

class CreditTabRunnable implements Runnable {
    final Main owner;

    CreditTabRunnable(Main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewPager.setCurrentItem(3);
    }
}
