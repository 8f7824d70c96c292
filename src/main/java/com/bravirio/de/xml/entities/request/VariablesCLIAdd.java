/*
 * Variables with cli_number and cli_prefix elements, both required to be non-empty.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables")
public class VariablesCLIAdd extends Variables {
	@Element(name = "cli_number")
	private final String cliNumber;
	@Element(name = "cli_prefix")
	private final String cliPrefix;

	public VariablesCLIAdd(String cliNumber, String cliPrefix)
			throws ValidationException {
		// The exception keys are "phone" and "prefix" rather than the field names, matching the
		// keys VariablesRegistration uses for its phone and prefix.
		if (StringUtils.isEmpty(cliNumber))
			throw new ValidationException("phone");
		if (StringUtils.isEmpty(cliPrefix))
			throw new ValidationException("prefix");
		this.cliNumber = cliNumber;
		this.cliPrefix = cliPrefix;
	}

}
