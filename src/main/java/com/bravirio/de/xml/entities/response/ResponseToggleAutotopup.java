/*
 * Maps the reply to an auto top-up toggle onto an object holding the result, error list and
 * target. The root is strict, so an unknown element or attribute fails the parse.
 */
package com.bravirio.de.xml.entities.response;

import com.bravirio.de.util.AppLog;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseToggleAutotopup {
	private static final String TAG = ResponseToggleAutotopup.class.getName();

	@Element(name = "result", required = false) private final String result;
	@ElementList(name = "error", inline = true, required = false) private final List<Error> error;
	@Attribute(name = "target", required = false) private final String target;

	public ResponseToggleAutotopup(
		@Attribute(name = "target", required = false) String target,
		@Element(name = "result", required = false) String result,
		@ElementList(name = "error", inline = true, required = false) List<Error> error) {
		this.result = result;
		this.error = error;
		this.target = target;
	}

	public String getTarget() {
		return target;
	}

	/**
	 * Logs the raw result, then trims it before comparing, so " OK\n" counts as success. The other
	 * response classes here compare without trimming.
	 */
	public boolean getResult() {
		AppLog.d(TAG, "result: " + result);
		return (result != null) && "OK".equals(result.trim());
	}

	/**
	 * Returns the parsed list itself, which may be null when the reply has no error elements.
	 */
	public List<Error> getError() {
		return error;
	}
}
