/*
 * Declares an empty interface with no methods, usable as a type tag.
 */
package com.bravirio.de.listener;

public interface Marker {

}
