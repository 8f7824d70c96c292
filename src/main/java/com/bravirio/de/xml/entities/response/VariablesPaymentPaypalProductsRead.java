/*
 * Collects the repeated product elements of a PayPal products variables block into a list of
 * VariablesPaymentPaypalProductsReadElement entries. The products appear inline and are optional,
 * and unknown elements are ignored.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict = false)
public class VariablesPaymentPaypalProductsRead {
	@ElementList(name = "product", inline = true, required = false) protected final List<VariablesPaymentPaypalProductsReadElement> variablesPaymentPaypalProductsReadElement;

	public VariablesPaymentPaypalProductsRead(@ElementList(name = "product", inline = true, required = false)List<VariablesPaymentPaypalProductsReadElement> variablesPaymentPaypalProductsReadElement) {
		this.variablesPaymentPaypalProductsReadElement = variablesPaymentPaypalProductsReadElement;
	}

	/**
	 * Returns the parsed list itself, which is null when the block has no product element.
	 */
	public List<VariablesPaymentPaypalProductsReadElement> getVariablesPaymentPaypalProductsReadElements() {
		return variablesPaymentPaypalProductsReadElement;
	}
}
