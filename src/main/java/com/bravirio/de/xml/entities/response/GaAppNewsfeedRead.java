/*
 * Holds the optional children of a <ga> element, four strings and one number, as Simple XML
 * injects them through the constructor. The string getters pass null straight through, while getEv
 * turns a missing number into zero.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ga", strict = false)
public class GaAppNewsfeedRead {

	@Element(name = "pn", required = false)
	private String pn;
	@Element(name = "ec", required = false)
	private String ec;
	@Element(name = "ea", required = false)
	private String ea;
	@Element(name = "el", required = false)
	private String el;
	/**
	 * Boxed, so an absent <ev> leaves null instead of failing the parse; getEv then folds that
	 * null to 0, so callers cannot tell a missing value from an explicit 0.
	 */
	@Element(name = "ev", required = false)
	private Long ev;
	
	public GaAppNewsfeedRead(@Element(name = "pn", required = false) String pn, @Element(name = "ec", required = false) String ec, @Element(name = "ea", required = false) String ea,
			@Element(name = "el", required = false) String el, @Element(name = "ev", required = false) Long ev) {
		super();
		this.pn = pn;
		this.ec = ec;
		this.ea = ea;
		this.el = el;
		this.ev = ev;
	}

	public String getPn() {
		return pn;
	}
	public String getEc() {
		return ec;
	}
	public String getEa() {
		return ea;
	}
	public String getEl() {
		return el;
	}
	public long getEv() {
		return ev != null ? ev : 0;
	}

	
	
	
}
