/*
 * Variables holding one invoice_number element; the number is stored unchecked.
 */
package com.bravirio.de.xml.entities.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables")
public class VariablesInvoiceDetail extends Variables {
	@Element(name = "invoice_number")
	private final String invoiceNumber;
	
	public VariablesInvoiceDetail(String invoiceNumber){
		this.invoiceNumber = invoiceNumber;
	}

}
