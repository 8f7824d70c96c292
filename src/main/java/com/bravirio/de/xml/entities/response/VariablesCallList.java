/*
 * Gathers the repeated call_detail elements of a variables block into a list of call records. Each
 * record is built by the VariablesCallListElement constructor.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict = false)
public class VariablesCallList {
	@ElementList(name = "call_detail", inline = true, required = false) protected final List<VariablesCallListElement> variablesCallListElements;

	public VariablesCallList (
		@ElementList(name = "call_detail", inline = true, required = false) List<VariablesCallListElement> variablesCallListElements) {
		this.variablesCallListElements = variablesCallListElements;
	}

	/**
	 * Null when the block holds no call_detail element.
	 */
	public List<VariablesCallListElement> getVariablesCallListElements() {
		return variablesCallListElements;
	}
}
