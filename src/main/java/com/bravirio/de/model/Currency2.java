/*
 * Describes a currency by code, name, symbol, number of decimals and symbol side, and orders
 * currencies by code.
 */
package com.bravirio.de.model;

import app.chat.inject.AppHelpers.Helpers;

public final class Currency2 implements Comparable {

    public String currencyCode;
    public String name;
    public String symbol;
    public int decimals;
    public SymbolPosition symbolPosition;

    public enum SymbolPosition {LEFT, RIGHT}

    public Currency2() {
    }

    /**
     * Comparison reads currencyCode directly, so an instance from the no-argument constructor,
     * whose code is null, throws when compared.
     */
    @Override
    public int compareTo(Object another) {
        Currency2 other = (Currency2) another;
        return this.currencyCode.compareTo(other.currencyCode);
    }

    /**
     * The third argument becomes the symbol and the second becomes the name.
     */
    public Currency2(String _3Letter, String english, String name, int decimals, SymbolPosition pos) {
        // A blank code throws before any field is assigned.
        if (Helpers.isBlank(_3Letter)) {
            throw new NullPointerException("Currency3LetterCode cannot be empty!");
        }
        // The code is uppercased, so "eur" is stored and compared as "EUR".
        this.currencyCode = _3Letter.toUpperCase();
        this.name = english;
        this.symbol = name;
        this.decimals = decimals;
        this.symbolPosition = pos;
    }

}
