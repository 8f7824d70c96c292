/*
 * Binds an account's country-node object, which nests a Country and a Node. Node is a static
 * nested class so that Jackson can build it without an outer instance. Both levels skip unknown
 * keys.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CountryNode {
	@JsonProperty("country")
	private Country country;
	@JsonProperty("id")
	private int id;
	@JsonProperty("node")
	private Node node;

	@JsonIgnore
	public Country getCountry() {
		return country;
	}
	@JsonIgnore
	public int getId() {
		return id;
	}
	@JsonIgnore
	public Node getNode() {
		return node;
	}

	/**
	 * The node (switching location) of a country node; only its name is read.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class Node {
		@JsonProperty("name")
		private String name;

		@JsonIgnore
		public String getName() {
			return name;
		}
	}
}
