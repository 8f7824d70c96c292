/*
 * Maps one dial-in entry from JSON, binding snake_case keys such as "destination_number" and
 * "dialin_number" to fields that only getters expose; unknown keys are skipped.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AddDialin {
	
	@JsonProperty("cca3")
	private String cca3;
	@JsonProperty("destination_number")
	private String destinationNumber;
	@JsonProperty("dialin_number")
	private String dialinNumber;
	/**
	 * A missing id stays 0, which reads the same as a real id of 0.
	 */
	@JsonProperty("id")
	private int id;
	@JsonProperty("name")
	private String name;
	/**
	 * The rate is a float, so it keeps only about seven significant digits; a missing rate stays
	 * 0.
	 */
	@JsonProperty("rate")
	private float rate;
	@JsonProperty("type")
	private String type;
	
	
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
	public float getRate() {
		return rate;
	}
	
	@JsonIgnore
	public String getType() {
		return type;
	}
	
	

}
