/*
 * Reads the USER_CREDIT value from a "variables" element into a float that is set once in the
 * constructor. Other children are ignored because the root is not strict.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict=false)
public class VariablesRedeemBonusCode {

	@Element(name = "USER_CREDIT", required = false)
	private float credit;
	
	public VariablesRedeemBonusCode(@Element(name = "USER_CREDIT", required = false) float credit) {
		super();
		this.credit = credit;
	}
	
	public float getCredit() {
		return credit;
	}
	
}
