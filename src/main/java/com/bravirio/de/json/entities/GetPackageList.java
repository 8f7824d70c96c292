/*
 * Holds one package record that Jackson binds from JSON, skipping unknown keys, and exposes it
 * read-only through @JsonIgnore getters.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetPackageList {

	@JsonProperty("create_date")
	private String createDate;

	@JsonProperty("expiry_date")
	private String expiryDate;
	
	/**
	 * minutesLeft and minutesTotal are separate ints taken as sent; nothing here relates one to
	 * the other, and both are 0 when missing.
	 */
	@JsonProperty("minutes_left")
	private int minutesLeft;
	
	@JsonProperty("minutes_total")
	private int minutesTotal;
	
	/**
	 * The JSON key is "value", not "type", so getPackageType returns whatever the server sends
	 * under "value".
	 */
	@JsonProperty("value")
	private String packageType;

	@JsonProperty("status")
	private String status;
	
	/**
	 * A missing "auto_renew" key leaves this false.
	 */
	@JsonProperty("auto_renew")
	private boolean autoRenew;
	
	@JsonIgnore
	public String getCreateDate() {
		return createDate;
	}

	@JsonIgnore
	public String getExpiryDate() {
		return expiryDate;
	}

	@JsonIgnore
	public int getMinutesLeft() {
		return minutesLeft;
	}

	@JsonIgnore
	public int getMinutesTotal() {
		return minutesTotal;
	}

	@JsonIgnore
	public String getPackageType() {
		return packageType;
	}

	@JsonIgnore
	public String getStatus() {
		return status;
	}

	@JsonIgnore
	public boolean isAutoRenew() {
		return autoRenew;
	}

}
