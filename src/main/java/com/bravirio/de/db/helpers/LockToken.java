/*
 * Empty type that DatabaseLock's constructor takes as a parameter; its holder passes null.
 */
package com.bravirio.de.db.helpers;

class LockToken {

}
