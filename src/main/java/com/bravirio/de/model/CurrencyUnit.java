/*
 * Describes a currency by code, name, minor units, display digits and symbol side, and orders
 * units by currency code.
 */
package com.bravirio.de.model;

import app.chat.inject.AppHelpers.Helpers;

public final class CurrencyUnit implements Comparable {

    public String currencyCode;
    public String name;
    public int displayDigits;
    public int minorUnits;
    public SymbolPosition symbolPosition;

    public enum SymbolPosition {LEFT, RIGHT}

    public CurrencyUnit() {
    }

    /**
     * currencyCode is read without a null check, so comparing an instance from the no-argument
     * constructor throws.
     */
    @Override
    public int compareTo(Object another) {
        CurrencyUnit other = (CurrencyUnit) another;
        return this.currencyCode.compareTo(other.currencyCode);
    }

    /**
     * minorUnits comes before displayDigits in the argument list, which is the reverse of the
     * field order, so callers must pass them in that order. The two-letter argument is not kept.
     */
    public CurrencyUnit(String _3Letter, String _2Letter, String english, int minorUnits, int displayDigits, SymbolPosition pos) {
        if (Helpers.isBlank(_3Letter)) {
            throw new NullPointerException("Currency3LetterCode cannot be empty!");
        }
        // The code is stored uppercased, so "usd" and "USD" sort and compare the same.
        this.currencyCode = _3Letter.toUpperCase();
        this.name = english;
        this.displayDigits = displayDigits;
        this.minorUnits = minorUnits;
        this.symbolPosition = pos;
    }

}
