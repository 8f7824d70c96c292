/*
 * Posted by Main.onCreate for a "contacts" deep link; after 100 ms it moves the pager to page 1.
 */
package com.bravirio.de.gui;

class ContactsTabRunnable implements Runnable {
    final Main owner;

    ContactsTabRunnable(Main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewPager.setCurrentItem(1);
    }
}
