/*
 * Builds an auth element with method "none" and only the device origin, carrying no user, secret
 * or system.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.core.DeviceInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "auth")
public class AuthNone extends Auth {
	@Attribute(name = "method")
	private String method;
	@Element(name = "origin")
	private String origin;

	public AuthNone() {
		this.method = "none";
		this.origin = DeviceInfo.getOrigin();
	}
}
