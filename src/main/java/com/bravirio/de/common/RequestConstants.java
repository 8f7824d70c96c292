/*
 * Holds one shared default request code value, set to 423.
 */
package com.bravirio.de.common;

public class RequestConstants {
    public static int defaultRequestCode = 423;
}
