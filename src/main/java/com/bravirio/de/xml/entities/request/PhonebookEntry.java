/*
 * One phonebook entry with a target, a name and a ddi element that is always written as an empty
 * string.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entry")
public class PhonebookEntry extends Variables {
	@Element(name = "ddi")
	private final String ddi;

	@Element(name = "target")
	private final String target;

	@Element(name = "name")
	private final String name;

	public PhonebookEntry(String target, String name) throws ValidationException {
		this.ddi = "";
		// Only target is checked; name is stored exactly as given.
		if (StringUtils.isEmpty(target))
			throw new ValidationException("phonebookEntryTarget");
		this.target = target;
		this.name = name;
	}
}
