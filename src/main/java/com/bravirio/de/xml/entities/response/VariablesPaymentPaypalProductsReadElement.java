/*
 * Reads one "product" XML element with the Simple XML framework into an object whose fifteen text
 * values are set once in the constructor and then only read through getters. Simple builds the
 * instance through the annotated constructor, matching each parameter to the field with the same
 * element name, so both annotations must name the same element. The root is not strict, so unknown
 * child elements are skipped instead of failing the read. Every element is optional, so a missing
 * child leaves its string value null.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "product", strict=false)
public class VariablesPaymentPaypalProductsReadElement {

	@Element(name = "cmd", required = false)
	private String cmd;
	@Element(name = "business", required = false)
	private String business;
	/**
	 * The amount is kept as a string, so nothing is parsed or rounded here and callers decide how
	 * to read it.
	 */
	@Element(name = "amount", required = false)
	private String amount;
	@Element(name = "currency_code", required = false)
	private String currencyCode;
	@Element(name = "custom", required = false)
	private String custom;
	@Element(name = "invoice", required = false)
	private String invoice;
	@Element(name = "item_name", required = false)
	private String itemName;
	@Element(name = "item_number", required = false)
	private String itemNumber;
	@Element(name = "lc", required = false)
	private String lc;
	/**
	 * "return" is a Java keyword and cannot name a field, so this element is bound to returnValue
	 * and exposed again through getReturn.
	 */
	@Element(name = "return", required = false)
	private String returnValue;
	@Element(name = "cancel_return", required = false)
	private String cancelReturn;
	@Element(name = "notify_url", required = false)
	private String notifyUrl;
	@Element(name = "charset", required = false)
	private String charset;
	@Element(name = "no_shipping", required = false)
	private String noShipping;
	@Element(name = "no_note", required = false)
	private String noNote;
	
	/**
	 * Each parameter annotation must repeat the element name of its field; renaming one side only
	 * leaves Simple unable to pair the parameter with a field.
	 */
	public VariablesPaymentPaypalProductsReadElement(
			@Element(name = "cmd", required = false) String cmd,
			@Element(name = "business", required = false) String business,
			@Element(name = "amount", required = false) String amount,
			@Element(name = "currency_code", required = false) String currencyCode,
			@Element(name = "custom", required = false) String custom,
			@Element(name = "invoice", required = false) String invoice,
			@Element(name = "item_name", required = false) String itemName,
			@Element(name = "item_number", required = false) String itemNumber,
			@Element(name = "lc", required = false) String lc,
			@Element(name = "return", required = false) String returnValue,
			@Element(name = "cancel_return", required = false) String cancelReturn,
			@Element(name = "notify_url", required = false) String notifyUrl,
			@Element(name = "charset", required = false) String charset,
			@Element(name = "no_shipping", required = false) String noShipping,
			@Element(name = "no_note", required = false) String noNote
			) {
		super();
		this.cmd = cmd;
		this.business = business;
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.custom = custom;
		this.invoice = invoice;
		this.itemName = itemName;
		this.itemNumber = itemNumber;
		this.lc = lc;
		this.returnValue = returnValue;
		this.cancelReturn = cancelReturn;
		this.notifyUrl = notifyUrl;
		this.charset = charset;
		this.noShipping = noShipping;
		this.noNote = noNote;
	}

	public String getCmd() {
		return cmd;
	}

	public String getBusiness() {
		return business;
	}
	
	public String getAmount() {
		return amount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getCustom() {
		return custom;
	}

	public String getInvoice() {
		return invoice;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public String getLc() {
		return lc;
	}

	/**
	 * Gives back the text of the "return" element, which is stored under the field name
	 * returnValue.
	 */
	public String getReturn() {
		return returnValue;
	}

	public String getCancelReturn() {
		return cancelReturn;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getCharset() {
		return charset;
	}

	public String getNoShipping() {
		return noShipping;
	}

	public String getNoNote() {
		return noNote;
	}
	
}
