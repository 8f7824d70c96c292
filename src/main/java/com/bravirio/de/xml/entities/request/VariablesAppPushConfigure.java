/*
 * Variables carrying a push token and an app install id, both stored without any check, so either
 * may be null.
 */
package com.bravirio.de.xml.entities.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables")
public class VariablesAppPushConfigure extends Variables {
	@Element(name = "token")
	private final String token;
	@Element(name = "app_install_id")
	private final String app_install_id;

	public VariablesAppPushConfigure(String token, String app_install_id){
		this.token = token;
		this.app_install_id = app_install_id;
	}

}
