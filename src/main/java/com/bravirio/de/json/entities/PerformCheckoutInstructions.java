/*
 * Checkout instructions bound from JSON: a list of name and value fields and the method they apply
 * to, read from "for_method". Either value stays null when its key is absent.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PerformCheckoutInstructions {
	@JsonProperty("fields")
	private ArrayList<PerformCheckoutFields> fields;
	@JsonProperty("for_method")
	private String forMethod;

	@JsonIgnore
	public ArrayList<PerformCheckoutFields> getFields() {
		return fields;
	}

	@JsonIgnore
	public String getForMethod() {
		return forMethod;
	}
}
