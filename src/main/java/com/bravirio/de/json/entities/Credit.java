/*
 * Maps an account's credit: the balance under "value" as a float, its currency string and the
 * nested Charges figures. GetAccountData and CreditNew both embed it.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Credit {
    @JsonProperty("charges")
    private Charges charges;
    @JsonProperty("currency")
    private String currency;
    @JsonProperty("value")
    private float value;

    @JsonIgnore
    public Charges getCharges() {
        return charges;
    }

    @JsonIgnore
    public String getCurrency() {
        return currency;
    }

    @JsonIgnore
    public float getValue() {
        return value;
    }
}
