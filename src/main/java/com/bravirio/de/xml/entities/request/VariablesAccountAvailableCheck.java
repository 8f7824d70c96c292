/*
 * Wraps one type and value pair into a single field element inside variables.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request Variables for AccountAvailableCheck
 */
@Root(name = "variables")
public class VariablesAccountAvailableCheck extends Variables {
	@Element(name = "field")
	private final Field field;
	
	/**
	 * Both parts must be non-empty; type is checked first, so when both are blank the exception
	 * names type.
	 */
	public VariablesAccountAvailableCheck(String type, String value) throws ValidationException {
		if (StringUtils.isEmpty(type))
			throw new ValidationException("type");
		if (StringUtils.isEmpty(value))
			throw new ValidationException("value");
		this.field = new Field(type, value);
	}

}
