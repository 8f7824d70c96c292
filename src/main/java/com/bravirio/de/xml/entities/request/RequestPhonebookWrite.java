/*
 * Same layout as Request but with a phonebook element in place of variables, since
 * VariablesPhonebookWrite does not extend Variables and cannot be passed to Request.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.core.LanguageSettings;
import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "request")
public class RequestPhonebookWrite {
	@Attribute(name = "target")
	private final String target;
	@Element(name = "auth")
	private final Auth auth;
	@Element(name = "phonebook", required = false)
	private final VariablesPhonebookWrite variables;
	@Element(name = "options")
	private final Options options;

	/**
	 * Same check order as Request: auth, then variables, then target; the options language again
	 * comes from LanguageSettings, and a blank one throws.
	 */
	public RequestPhonebookWrite(String target, Auth auth, VariablesPhonebookWrite variables) throws ValidationException {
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

}
