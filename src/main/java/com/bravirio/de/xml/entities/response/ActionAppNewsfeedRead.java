/*
 * Read-only holder for the type and text children of an <action> element, which Simple XML fills
 * through the annotated constructor; strict is off, so unknown children are skipped instead of
 * failing the parse.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "action", strict = false)
public class ActionAppNewsfeedRead {

	@Element(name = "type", required=false)
	private String type;
	
	@Element(name = "text", required = false)
	private String text;
	
	/**
	 * Either value stays null when its element is absent from the XML.
	 */
	public ActionAppNewsfeedRead(@Element(name = "type", required=false) String type, @Element(name = "text", required = false) String text) {
		super();
		this.type = type;
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	
	
}
