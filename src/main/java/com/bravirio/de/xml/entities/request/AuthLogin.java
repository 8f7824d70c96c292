/*
 * Builds a login auth element carrying the device origin and system from DeviceInfo plus a user
 * name and secret, both required.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.core.DeviceInfo;
import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "auth")
public class AuthLogin extends Auth {
	@Attribute(name = "method")
	private final String method;
	@Element(name = "origin")
	private final String origin;
	@Element(name = "system")
	private final String system;
	@Element(name = "user")
	private final String user;
	@Element(name = "secret")
	private final String secret;

	/**
	 * A null or empty user or secret throws ValidationException named after that field, user
	 * checked first, so no half-filled login can be built.
	 */
	public AuthLogin(String user, String secret) throws ValidationException {
		this.method = "login";
		this.origin = DeviceInfo.getOrigin();
		this.system = DeviceInfo.getSystem();
		if (StringUtils.isEmpty(user))
			throw new ValidationException("user");
		if (StringUtils.isEmpty(secret))
			throw new ValidationException("secret");
		this.user = user;
		this.secret = secret;
	}
}
