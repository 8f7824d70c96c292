/*
 * Holds one invoice summary entry: date, type, number and amount. getDate scales the stored date
 * when it is read.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "invoice", strict = false)
public class VariablesInvoiceListElement {
	@Element(name = "date", required = false)			private long date;
	@Element(name = "type", required = false)			private String type;
	@Element(name = "invoice_number", required = false)	private String invoiceNumber;
	/**
	 * Amount is a boxed Integer, so it can be null when the element is missing. Unboxing the
	 * getAmount result would then throw a NullPointerException.
	 */
	@Element(name = "amount", required = false)			private Integer amount;

	/**
	 * id, sectionDate and time are not read from XML; they keep 0 and null until assigned.
	 */
	public int id;
	public String sectionDate;
	public String time;

	public VariablesInvoiceListElement(
		@Element(name = "date", required = false) long date,
		@Element(name = "type", required = false) String type,
		@Element(name = "invoice_number", required = false) String invoiceNumber,
		@Element(name = "amount", required = false) Integer amount) {
		this.date = date;
		this.type = type;
		this.invoiceNumber = invoiceNumber;
		this.amount = amount;
	}

	/**
	 * Multiplies by 1000 in long arithmetic, so a stored 12 returns 12000.
	 */
	public long getDate() {
		return date * 1000;
	}

	public String getType() {
		return type;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public Integer getAmount() {
		return amount;
	}
}
