/*
 * Maps a <response> root with target, result, inline <error> elements and a VariablesCallList
 * block, all optional and set by Simple XML through the constructor. getCallListElements reaches
 * through the variables block to its element list, so callers skip that null check themselves.
 */
package com.bravirio.de.xml.entities.response;

import com.bravirio.de.util.AppLog;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseCallList {

	private static final String TAG = ResponseCallList.class.getSimpleName();

	@Element(name = "result", required = false)
	private final String result;

	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesCallList variables;

	public ResponseCallList(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesCallList variables,
			@ElementList(inline = true, name = "error", required = false) List<Error> error) {
		super();
		this.result = result;
		this.error = error;
		this.target = target;
		this.variables = variables;

	}

	public String getTarget() {
		return target;
	}

	public boolean getResult() {
		// The raw result, null included, goes to AppLog.d under the class tag before the exact OK
		// comparison.
		AppLog.d(TAG, "result: " + this.result);
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesCallList getVariables() {
		return variables;
	}

	public List<VariablesCallListElement> getCallListElements() {

		// Null when the response had no <variables> element, so callers must check before
		// iterating.
		return (this.variables != null) ? this.variables.getVariablesCallListElements() : null;

	}

}
