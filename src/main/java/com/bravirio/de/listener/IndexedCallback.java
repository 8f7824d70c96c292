/*
 * Declares a callback receiving a selected Contact and its position.
 */
package com.bravirio.de.listener;

import com.bravirio.de.model.Contact;

public interface IndexedCallback {
    void onItemSelected(Contact contact, int position);
}
