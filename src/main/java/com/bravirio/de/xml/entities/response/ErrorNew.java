/*
 * Maps the errorcode, errortext and field children of an <error> element into immutable strings
 * that Simple XML passes through the constructor, for callers to read back by getter.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "error")
public class ErrorNew {

	/**
	 * No element here sets required=false, so a missing errorcode, errortext or field makes Simple
	 * XML reject the whole <error>; strict is also left on, so an unknown child fails it too.
	 */
	@Element(name = "errorcode")
	private final String errorCode;

	@Element(name = "errortext")
	private final String errorText;

	@Element(name = "field")
	private final String field;

	public ErrorNew(@Element(name = "field") String field, @Element(name = "errorcode") String errorCode, 
			@Element(name = "errortext") String errortext) {
		super();
		
		this.errorCode = errorCode;
		this.errorText = errortext;
		this.field = field;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the errorText
	 */
	public String getErrorText() {
		return errorText;
	}

	/**
	 * @return the field
	 */
	public String getField() {
		return field;
	}

	
	
}
