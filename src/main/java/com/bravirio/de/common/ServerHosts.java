/*
 * Holds host names as reassignable statics and a fixed LIVE environment. At class load, a static
 * block derives two SIP strings from ngnHost.
 */
package com.bravirio.de.common;

public class ServerHosts {
	public static String apiHost = "api.service.example";

	public static String myHost = "my.service.example";
	
	public static String helpHost = "help.service.example";

	public static String verifyHost = "verifyapi3.voiceapp.example";
	
	public static String interfaceHost = "interface.voiceapp.example";
	
	public static final AppConfig.Environment environment = AppConfig.Environment.LIVE;


	public static String ngnHost = "ngn.service.example";


	// SIP URIs built from the NGN host (results are not kept)
	static
	{
		// Built once at class load from the current ngnHost, for example
		// sip:ngn.service.example;transport=tls.
		String ngnHostUri = "sip:" + ngnHost + ";transport=tls";
		// %1$s is a positional slot that String.format fills with the user part.
		String sipUriFormat = "sip:%1$s@" + ngnHost;
	}

}
