/*
 * Lists login types as lowercase constants, one of them named exception.
 */
package com.bravirio.de.common;

public enum LoginType {	
	email,
	login,
	phone,
	usernameOrEmail,
	exception;
}
