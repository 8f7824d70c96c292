/*
 * Lists three themes, each with a _DARK variant, plus EXCEPTION.
 */
package com.bravirio.de.common;

public enum Theme {
    THEME_CLASSIC,
    THEME_ELECTRIC,
    THEME_LIME,
    THEME_CLASSIC_DARK,
    THEME_ELECTRIC_DARK,
    THEME_LIME_DARK,
    EXCEPTION;
}
