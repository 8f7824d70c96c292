/*
 * Holds one invoice's detail from an invoice element. Its German-named child elements map
 * one-to-one onto the English-named fields declared here. All elements are optional and unknown
 * ones are ignored. Every getter returns its value as parsed, except getInvoiceDate, which extends
 * the stored text.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "invoice", strict = false)
public class VariablesInvoiceListDetailElement {
	/**
	 * Invoice and customer numbers are held as int, so the text must parse as a whole number
	 * within int range.
	 */
	@Element(name = "Rechnungsnummer", required = false)	private int invoiceNumber;
	@Element(name = "Kundennummer", required = false)		private int customerNumber;
	/**
	 * The invoice date is held as text, not as a number; getInvoiceDate appends to that text.
	 */
	@Element(name = "Rechnungsdatum", required = false)		private String invoiceDate;
	@Element(name = "Beschreibung", required = false)		private String description;
	/**
	 * Amount, tax and total are read independently of each other; nothing here derives or checks
	 * one from the others.
	 */
	@Element(name = "Summe", required = false)				private float amount;
	@Element(name = "Mwst", required = false)				private float tax;
	@Element(name = "Gesamt", required = false)				private float total;
	@Element(name = "Status", required = false)				private String status;
	/**
	 * The five Zeile elements are held as separate strings and returned unchanged.
	 */
	@Element(name = "Zeile1", required = false)				private String column1;
	@Element(name = "Zeile2", required = false)				private String column2;
	@Element(name = "Zeile3", required = false)				private String column3;
	@Element(name = "Zeile4", required = false)				private String column4;
	@Element(name = "Zeile5", required = false)				private String column5;
	@Element(name = "Source", required = false)				private String source;
	@Element(name = "Waehrung", required = false)			private String currency;
	@Element(name = "Webseite", required = false)			private String website;

	public VariablesInvoiceListDetailElement(
		@Element(name = "Rechnungsnummer", required = false) int invoiceNumber,
		@Element(name = "Kundennummer", required = false) int customerNumber,
		@Element(name = "Rechnungsdatum", required = false) String invoiceDate,
		@Element(name = "Beschreibung", required = false) String description,
		@Element(name = "Summe", required = false) float amount,
		@Element(name = "Mwst", required = false) float tax,
		@Element(name = "Gesamt", required = false) float total,
		@Element(name = "Status", required = false) String status,
		@Element(name = "Zeile1", required = false) String column1,
		@Element(name = "Zeile2", required = false) String column2,
		@Element(name = "Zeile3", required = false) String column3,
		@Element(name = "Zeile4", required = false) String column4,
		@Element(name = "Zeile5", required = false) String column5,
		@Element(name = "Source", required = false) String source,
		@Element(name = "Waehrung", required = false) String currency,
		@Element(name = "Webseite", required = false) String website) {

		this.invoiceNumber = invoiceNumber;
		this.customerNumber = customerNumber;
		this.invoiceDate = invoiceDate;
		this.description = description;
		this.amount = amount;
		this.tax = tax;
		this.total = total;
		this.status = status;
		this.column1 = column1;
		this.column2 = column2;
		this.column3 = column3;
		this.column4 = column4;
		this.column5 = column5;
		this.source = source;
		this.currency = currency;
		this.website = website;
	}

	public int getInvoiceNumber() {
		return invoiceNumber;
	}

	public int getCustomerNumber() {
		return customerNumber;
	}

	/**
	 * Appends three zeros as text, so "12" becomes "12000" and null stays null. An empty string
	 * becomes "000".
	 */
	public String getInvoiceDate() {
		// Turns the seconds timestamp into milliseconds
		return invoiceDate == null ? null : invoiceDate + "000";
	}

	public String getDescription() {
		return description;
	}

	public float getAmount() {
		return amount;
	}

	public float getTax() {
		return tax;
	}

	public float getTotal() {
		return total;
	}

	public String getStatus() {
		return status;
	}

	public String getColumn1() {
		return column1;
	}

	public String getColumn2() {
		return column2;
	}

	public String getColumn3() {
		return column3;
	}

	public String getColumn4() {
		return column4;
	}

	public String getColumn5() {
		return column5;
	}

	public String getSource() {
		return source;
	}

	public String getCurrency() {
		return currency;
	}

	public String getWebsite() {
		return website;
	}
}
