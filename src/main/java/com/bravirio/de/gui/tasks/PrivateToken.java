/*
 * Empty marker type taken by the RegistrationManager constructor, which receives null.
 */
package com.bravirio.de.gui.tasks;

class PrivateToken {
    PrivateToken() {}
}
