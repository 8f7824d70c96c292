/*
 * Maps a <response> that carries only a target attribute, a result string and any inline <error>
 * elements, with no variables block. Simple XML fills the final fields through the constructor.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseAppPushConfigure {

	@Element(name = "result", required = false)
	private final String result;

	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;
	
	public ResponseAppPushConfigure(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@ElementList(inline = true, name = "error", required = false) List<Error> error) {
		super();
		this.result = result;
		this.error = error;
		this.target = target;

	}

	public String getTarget() {
		return target;
	}

	/**
	 * False for a missing result and for any text other than exactly OK; case and whitespace both
	 * count.
	 */
	public boolean getResult() {
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

}
