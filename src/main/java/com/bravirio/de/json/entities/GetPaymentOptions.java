/*
 * Groups the payment-options reply. Jackson turns each JSON array into an ArrayList of the
 * matching entry class, for example "methods" into PaymentMethodEntry objects, and the getters
 * hand those lists out.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetPaymentOptions {

	/**
	 * Each list is null, not empty, when its key is missing from the JSON.
	 */
	@JsonProperty("methods")
	private ArrayList<PaymentMethodEntry> methods;

	@JsonProperty("packages")
	private ArrayList<PaymentPackagesEntry> packages;

	@JsonProperty("products")
	private ArrayList<PaymentProductEntry> products;
	
	@JsonProperty("saved_credit_cards")
	private ArrayList<PaymentSavedCreditCardEntry> savedCreditCards;

	@JsonProperty("saved_direct_debits")
	private ArrayList<PaymentSavedDirectDebitEntry> savedDirectDebits;
	

	/**
	 * Returns the stored list itself, so any change a caller makes to it is seen by every later
	 * caller of this getter.
	 */
	@JsonIgnore
	public ArrayList<PaymentMethodEntry> getMethods() {
		return methods;
	}

	@JsonIgnore
	public ArrayList<PaymentPackagesEntry> getPackages() {
		return packages;
	}

	@JsonIgnore
	public ArrayList<PaymentProductEntry> getProducts() {
		return products;
	}

	@JsonIgnore
	public ArrayList<PaymentSavedCreditCardEntry> getSavedCreditCards() {
		return savedCreditCards;
	}

	@JsonIgnore
	public ArrayList<PaymentSavedDirectDebitEntry> getSavedDirectDebits() {
		return savedDirectDebits;
	}

}
