/*
 * Wraps a single nested "entry" element, so the expected shape is an entry inside an entry. Simple
 * reads the inner child through the constructor and builds it as a VariablesPhonebookWriteElement,
 * which the getter hands back.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entry", strict=false)
public class VariablesPhonebookWrite {

	@Element(name = "entry", required = false)
	protected final VariablesPhonebookWriteElement variablesPhonebookWriteElement;
	
	public VariablesPhonebookWrite(@Element(name = "entry", required = false) VariablesPhonebookWriteElement variablesPhonebookWriteElement) {
		super();
		this.variablesPhonebookWriteElement = variablesPhonebookWriteElement;
	}
	
	public VariablesPhonebookWriteElement getVariablesPhonebookWriteElement() {
		return variablesPhonebookWriteElement;
	}

}
