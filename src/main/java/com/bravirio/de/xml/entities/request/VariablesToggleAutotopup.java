/*
 * Variables with a single status element.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables")
public class VariablesToggleAutotopup extends Variables {
	@Element(name = "status")
	private final String status;
	
	public VariablesToggleAutotopup(String status) throws ValidationException {
		// Any non-empty status is accepted; no particular values are enforced here.
		if (StringUtils.isEmpty(status))
			throw new ValidationException("status");
		this.status = status;
	}

}
