/*
 * Lists environment choices; environment takes ServerHosts.environment when this class is
 * initialized.
 */
package com.bravirio.de.common;

public final class AppConfig {
	
	public static enum Environment {
		LIVE,
		DEBUG_LIVE,
		DEBUG_INTERFACE_3,
		DEBUG_INTERFACE_4;
	}
	
	public static Environment environment = ServerHosts.environment;

}
