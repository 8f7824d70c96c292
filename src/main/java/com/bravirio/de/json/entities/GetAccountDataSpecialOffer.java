/*
 * Maps the special offer nested in account data: a whole-number bonus percentage, an enabled flag
 * and an expiry date kept as an unparsed string.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetAccountDataSpecialOffer {
    @JsonProperty("bonus_percentage")
    private int bonusPercentage;
    /**
     * A missing "enabled" reads as false; if the whole offer object is absent, getSpecialOffer in
     * GetAccountData returns null.
     */
    @JsonProperty("enabled")
    private boolean enabled;
    @JsonProperty("expiry_date")
    private String expiryDate;

    @JsonIgnore
    public int getBonusPercentage() {
        return bonusPercentage;
    }

    @JsonIgnore
    public boolean isEnabled() {
        return enabled;
    }

    @JsonIgnore
    public String getExpiryDate() {
        return expiryDate;
    }
}
