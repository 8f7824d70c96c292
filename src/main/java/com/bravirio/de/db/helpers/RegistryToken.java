/*
 * Empty type that DatabaseRegistry's constructor takes as a parameter; its holder passes null.
 */
package com.bravirio.de.db.helpers;

class RegistryToken {

}
