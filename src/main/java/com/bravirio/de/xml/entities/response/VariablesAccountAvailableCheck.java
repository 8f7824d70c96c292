/*
 * Holds the single optional available flag from the variables block of an availability-check
 * reply. Elements it does not declare are ignored.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict = false)
public class VariablesAccountAvailableCheck {
	@Element(name = "available", required = false) private boolean available;
	

	public VariablesAccountAvailableCheck(
		@Element(name = "available", required = false) boolean available) {
		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}
}
