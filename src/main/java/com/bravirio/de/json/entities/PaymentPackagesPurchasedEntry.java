/*
 * One package the user has bought, bound by Jackson from JSON with unknown keys skipped. Start and
 * end dates are kept as the raw strings sent, and the allowance and remaining time as whole
 * seconds.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PaymentPackagesPurchasedEntry {

	@JsonProperty("allowance_seconds")
	private int allowanceSeconds;

	/**
	 * displayName, like the fields after startDate, carries no JSON annotation and stays null
	 * until other code sets it.
	 */
	public String displayName;

	@JsonProperty("end_date")
	private String endDate;

	@JsonProperty("id")
	private String id;

	@JsonProperty("period_length")
	private int periodLength;

	@JsonProperty("period_type")
	private String periodType;

	/**
	 * remainingSeconds is taken as sent and is not compared with allowanceSeconds; both are 0 when
	 * missing.
	 */
	@JsonProperty("remaining_seconds")
	private int remainingSeconds;

	@JsonProperty("start_date")
	private String startDate;

	
	// Internal only
	public String country3Letters;
	public String countryName;
	public String priceAndCurrency;
	
	
	@JsonIgnore
	public int getAllowanceSeconds() {
		return allowanceSeconds;
	}
	
	@JsonIgnore
	public String getEndDate() {
		return endDate;
	}

	@JsonIgnore
	public String getId() {
		return id;
	}

	@JsonIgnore
	public int getPeriodLength() {
		return periodLength;
	}

	@JsonIgnore
	public String getPeriodType() {
		return periodType;
	}

	@JsonIgnore
	public int getRemainingSeconds() {
		return remainingSeconds;
	}

	@JsonIgnore
	public String getStartDate() {
		return startDate;
	}

}
