/*
 * Wraps the single optional invoice element of an invoice-detail variables block. The wrapped
 * element is parsed into a VariablesInvoiceListDetailElement.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict = false)
public class VariablesInvoiceListDetail {
	@Element(name = "invoice", required = false) protected final VariablesInvoiceListDetailElement variablesInvoiceListDetailElement;

	public VariablesInvoiceListDetail(@Element(name = "invoice", required = false) VariablesInvoiceListDetailElement variablesInvoiceListDetailElement) {
		this.variablesInvoiceListDetailElement = variablesInvoiceListDetailElement;
	}

	/**
	 * Null when the reply holds no invoice element.
	 */
	public VariablesInvoiceListDetailElement getVariablesInvoiceListDetailElement() {
		return variablesInvoiceListDetailElement;
	}
}
