package com.bravirio.de.events;

/**
 * Empty event without any payload.
 */
public class Placeholder {
}
