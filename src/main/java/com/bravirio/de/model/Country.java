/*
 * Represents a country by ISO codes, dial code and a sort name, and orders countries by that sort
 * name.
 */
package com.bravirio.de.model;

import app.chat.inject.AppHelpers.Helpers;

/**
 * compareTo reads sortName directly, so a Country from the no-argument constructor, whose sortName
 * is null, throws on comparison.
 */
public final class Country implements Comparable {

    public String isoCode;
    public String iso3Code;
    public String dialCode;
    public String sortName;
    public String nativeName;

    public Country(){}

    @Override
    public int compareTo(Object another) {
        Country other = (Country) another;
        return this.sortName.compareTo(other.sortName);
    }

    public Country(String isoCode3And2, String nativeName, String dialCode, String englishName, boolean pref) {
        // A blank dial code throws before any field is set.
        if(Helpers.isBlank(dialCode)) {
            throw new NullPointerException("Country dialcode cannot be empty!");
        }
        // Codes are stored uppercased, so "de" becomes "DE"; a null code argument throws here.
        this.isoCode= isoCode3And2.toUpperCase();
        this.iso3Code = nativeName.toUpperCase();
        this.dialCode =dialCode;
        this.sortName = englishName;
    }

}
