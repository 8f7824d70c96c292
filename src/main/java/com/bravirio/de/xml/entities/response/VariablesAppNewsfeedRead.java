/*
 * Collects the repeated item elements of a newsfeed variables block into a list of
 * ItemAppNewsfeedRead entries. The items appear inline, with no wrapper element.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict = false)
public class VariablesAppNewsfeedRead {
	@ElementList(name = "item", inline = true, required = false) protected final List<ItemAppNewsfeedRead> variablesInvoiceListElements;

	public VariablesAppNewsfeedRead (
		@ElementList(name = "item", inline = true, required = false) List<ItemAppNewsfeedRead> variablesInvoiceListElements) {
		this.variablesInvoiceListElements = variablesInvoiceListElements;
	}

	/**
	 * Null when the block has no item elements.
	 */
	public List<ItemAppNewsfeedRead> getVariablesInvoiceListElements() {
		return variablesInvoiceListElements;
	}
}
