/*
 * Holds one call-list record read from JSON by Jackson. Jackson writes each annotated field
 * straight from the key named in its @JsonProperty, so snake_case keys such as "destination_type"
 * land in camelCase fields. The class has no setters, so once binding is done the rest of the app
 * reads values only through the getters. The getters are marked @JsonIgnore so that only the
 * fields carry the JSON mapping.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys the class does not declare are skipped rather than failing the whole parse, so extra fields
 * in a reply do not stop it being read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class GetCallListEntry {

    /**
     * balance and cost are floats, so an amount such as 0.1 is held only as a binary
     * approximation.
     */
    @JsonProperty("balance")
	protected float balance;

    @JsonProperty("carrier")
	protected String carrier;

    @JsonProperty("cca3")
	protected String cca3;

    @JsonProperty("cost")
	protected float cost;

    @JsonProperty("date")
	protected String date;

    @JsonProperty("destination_type")
	protected String destinationType;

    @JsonProperty("dialin_number")
	protected String dialinNumber;

    /**
     * A missing key leaves duration and durationRound at 0, which cannot be told apart from a real
     * zero.
     */
    @JsonProperty("duration")
	protected int duration;

    @JsonProperty("duration_round")
	protected int durationRound;

    @JsonProperty("from")
	protected String from;

    /**
     * Any string field is null when its key is absent from the JSON.
     */
    @JsonProperty("id")
	protected int id;

    @JsonProperty("raw_zone")
	protected String rawZone;

    @JsonProperty("tariff")
	protected String tariff;

    @JsonProperty("to")
	protected String to;

    @JsonProperty("type")
	protected String type;

    @JsonIgnore
	public float getBalance() {
		return balance;
	}

    @JsonIgnore
	public String getCarrier() {
		return carrier;
	}

    @JsonIgnore
	public String getCca3() {
		return cca3;
	}

    @JsonIgnore
	public float getCost() {
		return cost;
	}

    @JsonIgnore
	public String getDate() {
		return date;
	}

    @JsonIgnore
	public String getDestinationType() {
		return destinationType;
	}

    @JsonIgnore
	public String getDialinNumber() {
		return dialinNumber;
	}

    @JsonIgnore
	public int getDuration() {
		return duration;
	}

    @JsonIgnore
	public int getDurationRound() {
		return durationRound;
	}

    @JsonIgnore
	public String getFrom() {
		return from;
	}

    @JsonIgnore
	public int getId() {
		return id;
	}

    @JsonIgnore
	public String getRawZone() {
		return rawZone;
	}

    @JsonIgnore
	public String getTariff() {
		return tariff;
	}

    @JsonIgnore
	public String getTo() {
		return to;
	}

    @JsonIgnore
	public String getType() {
		return type;
	}
	
}
