/*
 * Maps a <response> root carrying a target, a result, inline <error> elements, an <options> block
 * and a <phonebook> block that is stored as VariablesPhonebookWrite. Simple XML builds it through
 * the constructor, matching parameters by annotation name, so their order can differ from the
 * fields. getEntry reaches into the phonebook block for its element, and getResult tolerates
 * whitespace around OK.
 */
package com.bravirio.de.xml.entities.response;

import com.bravirio.de.util.AppLog;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponsePhonebookWrite {

	private static final String TAG = ResponsePhonebookWrite.class.getSimpleName();

	@Element(name = "result", required = false)
	private final String result;

	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	/**
	 * Bound to the <phonebook> element, not <variables>, so the field name does not follow the XML
	 * name.
	 */
	@Element(name = "phonebook", required = false)
	private final VariablesPhonebookWrite variables;

	@Element(name = "options", required = false)
	private final PhonebookWriteOptions options;

	public ResponsePhonebookWrite(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "options", required = false) PhonebookWriteOptions options,
			@Element(name = "phonebook", required = false) VariablesPhonebookWrite variables,
			@ElementList(inline = true, name = "error", required = false) List<Error> error) {
		super();
		this.result = result;
		this.error = error;
		this.target = target;
		this.variables = variables;
		this.options = options;

	}

	public String getTarget() {
		return target;
	}

	public boolean getResult() {
		AppLog.d(TAG, "result: " + this.result);
		// Trims before comparing, so " OK\n" counts as success here; the null check must come
		// first, because trimming null would throw.
		return (this.result != null && "OK".equals(result.trim())) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesPhonebookWrite getVariables() {
		return variables;
	}

	/**
	 * @return the options
	 */
	public PhonebookWriteOptions getOptions() {
		return options;
	}

	public VariablesPhonebookWriteElement getEntry() {

		// Null when no <phonebook> element was present.
		return (getVariables() != null ? getVariables().getVariablesPhonebookWriteElement() : null);

	}

}
