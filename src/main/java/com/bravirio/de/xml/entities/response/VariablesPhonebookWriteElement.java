/*
 * Holds the values of one phonebook "entry" element. Simple fills them through the constructor,
 * whose parameter annotations must match the field annotations by name. Unknown children are
 * ignored because the root is not strict.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entry", strict=false)
public class VariablesPhonebookWriteElement {

	@Element(name = "target", required = false)
	private String target;
	@Element(name = "name", required = false)
	private String name;
	@Element(name = "ddi", required = false)
	private String ddi;
	/**
	 * Unlike the other values, the tariff is converted to a float, so its text must be a number
	 * Simple can parse or the read fails.
	 */
	@Element(name = "tariff", required = false)
	private float tariff;
	@Element(name = "currency", required = false)
	private String currency;
	
	public VariablesPhonebookWriteElement(
			@Element(name = "target", required = false) String target, 
			@Element(name = "name", required = false) String name,
			@Element(name = "ddi", required = false) String ddi, 
			@Element(name = "tariff", required = false) float tariff, 
			@Element(name = "currency", required = false) String currency
			) {
		super();
		this.target = target;
		this.name = name;
		this.ddi = ddi;
		this.tariff = tariff;
		this.currency = currency;
	}

	public String getTarget() {
		return target;
	}

	public String getName() {
		return name;
	}

	public String getDdi() {
		return ddi;
	}

	public float getTariff() {
		return tariff;
	}

	public String getCurrency() {
		return currency;
	}

}
