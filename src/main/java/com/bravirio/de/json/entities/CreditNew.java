/*
 * Pairs a Credit with the purchased packages from one response; when "packages" is absent, the
 * list stays null rather than empty.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditNew {
    @JsonProperty("credit")
    private Credit credit;
    @JsonProperty("packages")
    private ArrayList<PaymentPackagesPurchasedEntry> packages;

    @JsonIgnore
    public Credit getCredit() {
        return credit;
    }

    public ArrayList<PaymentPackagesPurchasedEntry> getPurchasedPackages()
    {
        return packages;
    }
}
