package com.bravirio.de.xml.entities.request;

import org.simpleframework.xml.Root;

/**
 * Empty base for the auth element; subclasses add the login or method-none content.
 */
@Root(name = "auth")
public class Auth {
}
