/*
 * Maps the charge figures nested in a credit object: per-day and per-month amounts as floats, with
 * their maxima as ints. A missing key leaves its value at 0.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Charges {
    @JsonProperty("day")
    private float day;
    @JsonProperty("max_day")
    private int maxDay;
    @JsonProperty("max_month")
    private int maxMonth;
    @JsonProperty("month")
    private float month;

    @JsonIgnore
    public int getMaxDay() {
        return maxDay;
    }

    @JsonIgnore
    public int getMaxMonth() {
        return maxMonth;
    }

    @JsonIgnore

    public float getMonth() {
        return month;
    }

    /**
     * Returns the "day" amount; there is no getter named getDay.
     */
    @JsonIgnore
    public float getValue() {
        return day;
    }
}
