/*
 * Binds the full account record returned by the API, from email and username to counters, credit,
 * phone numbers, purchased packages and a special offer. Nested objects go through their own
 * entity types (CountryNode, Credit, GetAccountDataSpecialOffer, PhoneNumberEntry,
 * PaymentPackagesPurchasedEntry), so a change to one of those shapes belongs in that type. Unknown
 * keys are skipped, and missing ones leave nulls, zeros or false.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetAccountData {
	/**
	 * Counts are ints and default to 0 when the key is missing, which reads the same as a real
	 * count of zero.
	 */
	@JsonProperty("call_count")
	private int callCount;
	@JsonProperty("cca2")
	private String cca2;
	/**
	 * "country_node" is an object, while "node" below is a plain string; both are kept side by
	 * side.
	 */
	@JsonProperty("country_node")
	private CountryNode countryNode;
	@JsonProperty("create_date")
	private String createDate;
	@JsonProperty("credit")
	private Credit credit;
	@JsonProperty("email")
	private String email;
    @JsonProperty("email_validated")
	private boolean emailValidated;
	@JsonProperty("id")
	private String id;
	@JsonProperty("invoice_count")
	private int invoiceCount;
	/**
	 * invoice_total is a double while Credit.value is a float, so totals and balances are not held
	 * at the same precision.
	 */
	@JsonProperty("invoice_total")
	private double invoiceTotal;
	@JsonProperty("language")
	private String language;
	@JsonProperty("mailing")
	private boolean mailing;
	@JsonProperty("node")
	private String node;
	@JsonProperty("origin")
	private String origin;
	@JsonProperty("password")
	private String password;
	/**
	 * Both lists are null, not empty, when their key is absent, so check them before iterating.
	 */
	@JsonProperty("phone_numbers")
    private ArrayList<PhoneNumberEntry> phoneNumbers;
	@JsonProperty("packages")
    private ArrayList<PaymentPackagesPurchasedEntry> purchasedPackages;
	@JsonProperty("service_id")
	private String serviceId;
    @JsonProperty("special_offer")
    private GetAccountDataSpecialOffer specialOffer;
	@JsonProperty("status")
	private String status;
	@JsonProperty("token")
	private String token;
	@JsonProperty("username")
	private String username;

	@JsonIgnore
	public int getCallCount() {
		return callCount;
	}

	@JsonIgnore
	public String getCca2() {
		return cca2;
	}

	@JsonIgnore
	public CountryNode getCountryNode() {
		return countryNode;
	}

	@JsonIgnore
	public String getCreateDate() {
		return createDate;
	}

	@JsonIgnore
	public Credit getCredit() {
		return credit;
	}

	@JsonIgnore
	public String getEmail() {
		return email;
	}

    @JsonIgnore
    public boolean isEmailValidated() {return emailValidated;}

	@JsonIgnore
	public String getId() {
		return id;
	}	

	@JsonIgnore
	public int getInvoiceCount() {
		return invoiceCount;
	}


	@JsonIgnore
	public double getInvoiceTotal() {
		return invoiceTotal;
	}

	@JsonIgnore
	public String getLanguage() {
		return language;
	}

	@JsonIgnore
	public boolean isMailing() {
		return mailing;
	}

	@JsonIgnore
	public String getNode() {
		return node;
	}

	@JsonIgnore
	public String getOrigin() {
		return origin;
	}

	@JsonIgnore
	public String getPassword() {
		return password;
	}

	@JsonIgnore
	public ArrayList<PhoneNumberEntry> getPhoneNumbers() {
		return phoneNumbers;
	}

    @JsonIgnore
    public ArrayList<PaymentPackagesPurchasedEntry> getPurchasedPackages()
    {
        return purchasedPackages;
    }

    @JsonIgnore
	public String getServiceId() {
		return serviceId;
	}

    @JsonIgnore
    public GetAccountDataSpecialOffer getSpecialOffer() {
        return specialOffer;
    }


	@JsonIgnore
	public String getStatus() {
		return status;
	}

	@JsonIgnore
	public String getToken() {
		return token;
	}

	@JsonIgnore
	public String getUsername() {
		return username;
	}
}
