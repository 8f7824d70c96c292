/*
 * Maps a billing address returned by the API: Jackson fills each field from its snake_case key,
 * and the getters return the values unchanged, so dates and verification status stay raw strings.
 * setTaxNumber is the one mutator, letting a caller replace the tax number after reading.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unlike the other entities here, it has no ignoreUnknown setting, so with Jackson's default
 * configuration any JSON key not mapped below makes deserialization throw instead of being
 * skipped.
 */
public class BillingAddressResponse {

	@JsonProperty("id")
	private String id;
	
	@JsonProperty("account_id")
	private String accountId;
	

	@JsonProperty("gender")
	private String gender;
	

	@JsonProperty("first_name")
	private String firstName;
	

	@JsonProperty("last_name")
	private String lastName;
	

	@JsonProperty("account_type")
	private String accountType;
	

	@JsonProperty("company_name")
	private String companyName;
	

	@JsonProperty("tax_number")
	private String taxNumber;
	

	@JsonProperty("country")
	private String country;
	

	@JsonProperty("region")
	private String region;
	

	@JsonProperty("city")
	private String city;
	

	@JsonProperty("postal_code")
	private String postalCode;
	

	@JsonProperty("street")
	private String street;
	

	@JsonProperty("street_number")
	private String streetNumber;
	

	@JsonProperty("verified_status")
	private String verifiedStatus;
	

	@JsonProperty("verified_date")
	private String verifiedDate;
	

	@JsonProperty("verified_reference")
	private String verifiedReference;
	

	/**
	 * "created_at" and "create_date" are bound separately; whichever one the response omits stays
	 * null.
	 */
	@JsonProperty("created_at")
	private String createdAt;
	
	@JsonProperty("create_date")
	private String createDate;


	public String getId() {
		return id;
	}


	public String getAccountId() {
		return accountId;
	}


	public String getGender() {
		return gender;
	}


	public String getFirstName() {
		return firstName;
	}


	public String getLastName() {
		return lastName;
	}


	public String getAccountType() {
		return accountType;
	}


	public String getCompanyName() {
		return companyName;
	}


	public String getTaxNumber() {
		return taxNumber;
	}


	public String getCountry() {
		return country;
	}


	public String getRegion() {
		return region;
	}


	public String getCity() {
		return city;
	}


	public String getPostalCode() {
		return postalCode;
	}


	public String getStreet() {
		return street;
	}


	public String getStreetNumber() {
		return streetNumber;
	}


	public String getVerifiedStatus() {
		return verifiedStatus;
	}


	public String getVerifiedDate() {
		return verifiedDate;
	}


	public String getVerifiedReference() {
		return verifiedReference;
	}


	public String getCreatedAt() {
		return createdAt;
	}


	public String getCreateDate() {
		return createDate;
	}


	/**
	 * Changes only this object's field; nothing in this type sends the new value anywhere.
	 */
	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
		
	}

}
