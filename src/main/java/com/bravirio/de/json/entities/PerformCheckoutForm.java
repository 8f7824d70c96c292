/*
 * Describes a form to send for checkout, with its method, its url and a list of name and value
 * fields, plus a helper that flattens the fields into a map.
 */
package com.bravirio.de.json.entities;

import app.chat.inject.AppHelpers.Helpers;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PerformCheckoutForm {
	@JsonProperty("fields")
	private ArrayList<PerformCheckoutFields> fields;
	@JsonProperty("method")
	private String method;
	@JsonProperty("url")
	private String url;

	@JsonIgnore
	public ArrayList<PerformCheckoutFields> getFields() {
		return fields;
	}

	/**
	 * Builds a new map on each call, so edits to it never reach the list. Null entries are
	 * skipped, and when two fields share a name the later one wins: [a=1, a=2] gives {a=2}.
	 */
	@JsonIgnore
	public HashMap<String, String> getFieldsMap() {
		HashMap<String, String> fieldsMap = new HashMap<>();
		if (Helpers.isNonEmptyList(fields)) {
			for (PerformCheckoutFields field : fields) {
				if (field != null) {
					fieldsMap.put(field.getName(), field.getValue());
				}
			}
		}

		return fieldsMap;
	}

	@JsonIgnore
	public String getMethod() {
		return method;
	}

	@JsonIgnore
	public String getUrl() {
		return url;
	}
}
