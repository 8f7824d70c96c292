/*
 * Collects the repeated invoice elements of a variables block into a list of invoice summaries.
 * Each summary is built by VariablesInvoiceListElement. The elements appear inline, and the list
 * is optional.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict = false)
public class VariablesInvoiceList {
	@ElementList(name = "invoice", inline = true, required = false) protected final List<VariablesInvoiceListElement> variablesInvoiceListElements;

	public VariablesInvoiceList (
		@ElementList(name = "invoice", inline = true, required = false) List<VariablesInvoiceListElement> variablesInvoiceListElements) {
		this.variablesInvoiceListElements = variablesInvoiceListElements;
	}

	/**
	 * Null when the block has no invoice elements.
	 */
	public List<VariablesInvoiceListElement> getVariablesInvoiceListElements() {
		return variablesInvoiceListElements;
	}
}
