/*
 * Holds one dial-in record that Jackson binds from the JSON keys named on its fields, skipping
 * unknown keys; values are read back through @JsonIgnore getters.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetDialinListEntry {

	@JsonProperty("cca3")
	protected String cca3;

	@JsonProperty("destination_number")
	protected String destinationNumber;
	
	@JsonProperty("dialin_number")
	protected String dialinNumber;

	@JsonProperty("id")
	protected int id;

	@JsonProperty("name")
	protected String name;

	/**
	 * Unlike the other bound fields, origin is public, so other code can read or overwrite it
	 * directly as well as through getOrigin.
	 */
	@JsonProperty("origin")
	public String origin;
	
	@JsonProperty("rate")
	protected float rate;

	@JsonProperty("type")
	protected String type;
	
	/**
	 * Carries no JSON annotation and starts as null; it holds a value only once some other code
	 * assigns it.
	 */
	public String normalizedNumber = null;


	@JsonIgnore
	public String getCca3() {
		return cca3;
	}

	@JsonIgnore
	public String getDestinationNumber() {
		return destinationNumber;
	}

	@JsonIgnore
	public String getDialinNumber() {
		return dialinNumber;
	}

	@JsonIgnore
	public int getId() {
		return id;
	}

	@JsonIgnore
	public String getName() {
		return name;
	}
	
	@JsonIgnore
	public String getOrigin() {
		return origin;
	}

	@JsonIgnore
	public float getRate() {
		return rate;
	}

	@JsonIgnore
	public String getType() {
		return type;
	}

}
