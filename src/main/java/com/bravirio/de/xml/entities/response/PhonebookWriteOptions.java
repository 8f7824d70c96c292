/*
 * Captures the optional language and currency children of an <options> element as immutable
 * strings, set once by Simple XML through the constructor.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Strict is left at its default, so an unexpected child under <options> fails the parse.
 */
@Root(name = "options")
public class PhonebookWriteOptions {

	@Element(name = "language", required = false)
	private final String language;
	@Element(name = "currency", required = false)
	private final String currency;

	protected PhonebookWriteOptions(
			@Element(name = "language", required = false) String language,
			@Element(name = "currency", required = false) String currency) {
		super();
		this.language = language;
		this.currency = currency;
	}

	

}
