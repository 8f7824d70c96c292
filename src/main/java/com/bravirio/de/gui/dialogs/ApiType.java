/*
 * Server choices, stored by constant name under the "APIType" preference.
 */
package com.bravirio.de.gui.dialogs;

public enum ApiType{
    debug,
    staging,
    production
}
