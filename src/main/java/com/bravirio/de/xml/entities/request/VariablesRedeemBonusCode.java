/*
 * Variables with a single code element.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables")
public class VariablesRedeemBonusCode extends Variables {
	@Element(name = "code")
	private final String code;
	
	public VariablesRedeemBonusCode(String code) throws ValidationException {
		// A null or empty code throws ValidationException keyed "code" before the field is set.
		if (StringUtils.isEmpty(code))
			throw new ValidationException("code");
		this.code = code;
	}

}
