/*
 * Holds a checkout response read by Jackson: an action string, a transaction id, a url, a nested
 * form to submit and nested instructions. Fields are filled only through their JSON keys, unknown
 * keys are skipped, and callers read values through getters alone.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PerformCheckout {
	@JsonProperty("action")
	private String action;
	@JsonProperty("form")
	private PerformCheckoutForm form;
	@JsonProperty("instructions")
	private PerformCheckoutInstructions instructions;
	@JsonProperty("transaction_id")
	private String transactionId;
	@JsonProperty("url")
	private String url;

	@JsonIgnore
	public String getAction() {
		return action;
	}

	@JsonIgnore
	public PerformCheckoutForm getForm() {
		return form;
	}

	@JsonIgnore
	public PerformCheckoutInstructions getInstructions() {
		return instructions;
	}

	@JsonIgnore
	public String getTransactionId() {
		return transactionId;
	}

	@JsonIgnore
	public String getUrl() {
		return url;
	}
}
