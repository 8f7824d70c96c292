/*
 * Holds auto top-up settings: amount, threshold, payment method and an enabled flag. The enabled
 * flag is the only field that can change after deserialization, through setIsEnabled, which
 * updates just this object.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetAutotopupStatus {
    @JsonProperty("amount")
    private int amount;
    @JsonProperty("enabled")
    private boolean enabled;
    @JsonProperty("payment_method")
    private GetAutotopupPaymentMethod paymentMethod;
    @JsonProperty("threshold")
    private int threshold;

    @JsonIgnore
    public int getAmount() {
        return amount;
    }

    @JsonIgnore
    public GetAutotopupPaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    @JsonIgnore
    public int getThreshold() {
        return threshold;
    }

    @JsonIgnore
    public boolean isEnabled() {
        return enabled;
    }
    @JsonIgnore
    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
