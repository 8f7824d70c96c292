/*
 * Top level request element: a target attribute, an auth block, an optional variables block and an
 * options block whose language comes from LanguageSettings.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.core.LanguageSettings;
import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "request")
public class Request {
	@Attribute(name = "target")
	private final String target;
	@Element(name = "auth")
	private final Auth auth;
	@Element(name = "variables", required = false)
	private final Variables variables;
	@Element(name = "options")
	private final Options options;

	/**
	 * Checks run auth, variables, target in that order, so with a null auth and an empty target
	 * the exception names auth; a blank language makes the Options constructor throw out of here
	 * too.
	 */
	public Request(String target, Auth auth, Variables variables) throws ValidationException {
		if (auth == null)
			throw new ValidationException("auth");
		if (variables == null)
			throw new ValidationException("variables");
		if (StringUtils.isEmpty(target))
			throw new ValidationException("target");
		this.target = target;
		this.auth = auth;
		this.variables = variables;
		this.options = new Options(LanguageSettings.getLanguage());
	}

	/**
	 * For calls without parameters: variables stays null and, being an optional element, is left
	 * out of the XML.
	 */
	public Request(String target, Auth auth) throws ValidationException {
		if (auth == null)
			throw new ValidationException("auth");
		if (StringUtils.isEmpty(target))
			throw new ValidationException("target");
		this.target = target;
		this.auth = auth;
		this.variables = null;
		this.options = new Options(LanguageSettings.getLanguage());
	}

}
