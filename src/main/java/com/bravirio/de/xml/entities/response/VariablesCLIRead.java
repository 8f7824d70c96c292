/*
 * Collects the inline cli elements of a variables block into a list. That list is required, unlike
 * the optional lists elsewhere in this package.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict = false)
public class VariablesCLIRead {
	@ElementList(name = "cli", inline = true) private final List<CLI> cli;
	

	public VariablesCLIRead(
		@ElementList(name = "cli", inline = true) List<CLI> cli) {
		this.cli = cli;
	}

	public List<CLI> getCLIList() {
		return cli;
	}
}
