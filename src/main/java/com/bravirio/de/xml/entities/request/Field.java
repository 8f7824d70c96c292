/*
 * Holds a type and value pair that Simple XML writes as two attributes; it does no validation
 * itself.
 */
package com.bravirio.de.xml.entities.request;

import org.simpleframework.xml.Attribute;

public class Field {
	@Attribute
	private final String type;
	@Attribute
	private final String value;
	
	public Field(String type, String value){
		this.type = type;
		this.value = value;
	}
}
