/*
 * Maps a country record with its "cca2" and "cca3" codes, numeric id and name; CountryNode nests
 * it, and unknown keys are skipped.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Country {

	@JsonProperty("cca2")
	private String cca2;
	
	@JsonProperty("cca3")
	private String cca3;
	
	/**
	 * The id is an int, so a missing value reads back as 0.
	 */
	@JsonProperty("id")
	private int id;
	
	@JsonProperty("name")
	private String name;

	@JsonIgnore
	public String getCca2() {
		return cca2;
	}
	
	@JsonIgnore
	public String getCca3() {
		return cca3;
	}
	
	@JsonIgnore
	public int getId() {
		return id;
	}
	
	@JsonIgnore
	public String getName() {
		return name;
	}
	
	
}
