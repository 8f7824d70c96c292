/*
 * Root phonebook element with its method attribute fixed to "instant" and a single entry child.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "phonebook")
public class VariablesPhonebookWrite {
	
	@Attribute(name = "method")
	private final String method;

	@Element(name = "entry")
	private final PhonebookEntry entry;

	public VariablesPhonebookWrite(PhonebookEntry phonebookEntry) throws ValidationException {
		this.method = "instant";
		// Only null is rejected here; the entry already checked its own target when it was built.
		if (phonebookEntry == null)
			throw new ValidationException("phonebookEntry");
		this.entry = phonebookEntry;
	}

}
