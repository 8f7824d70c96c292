/*
 * Carries the language element that both request classes attach to every request they build.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "options")
public class Options {
	@Element(name = "language")
	private final String language;

	/**
	 * The parameter annotation lets Simple XML fill language through this constructor when
	 * reading; a null or empty language throws ValidationException.
	 */
	protected Options(@Element(name = "language") String language) throws ValidationException {
		if (StringUtils.isEmpty(language))
			throw new ValidationException("language");
		this.language = language;
	}
}
