/*
 * Models one <item> element as scalar fields plus nested media, action and ga objects, each parsed
 * by its own class and each optional. Simple XML matches every annotated constructor parameter to
 * a field by element name, not by position or parameter name. With strict off, children not listed
 * here are skipped.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class ItemAppNewsfeedRead {

	@Element(name = "id", required = false)
	private Integer id;
	/**
	 * Boxed Long, so getDate returns null rather than 0 when <date> is absent, and callers must
	 * check before unboxing.
	 */
	@Element(name = "date", required = false)
	private Long date;
	/**
	 * Read from <expires_in>, whose XML name differs from the field name, so the field annotation
	 * and the constructor parameter annotation must keep the same string.
	 */
	@Element(name = "expires_in", required = false)
	private Integer expiresIn;
	@Element(name = "subject", required = false)
	private String subject;
	@Element(name = "body", required = false)
	private String body;
	@Element(name = "media", required = false)
	private MediaAppNewsfeedRead media;
	@Element(name = "action", required = false)
	private ActionAppNewsfeedRead action;
	@Element(name = "ga", required = false)
	private GaAppNewsfeedRead ga;

	public ItemAppNewsfeedRead(@Element(name = "id", required = false) Integer id, @Element(name = "date", required = false) Long date, @Element(name = "expires_in", required = false) Integer expiresIn, @Element(name = "subject", required = false) String subject,
			@Element(name = "body", required = false) String body, @Element(name = "media", required = false) MediaAppNewsfeedRead media,
			@Element(name = "action", required = false) ActionAppNewsfeedRead action,
			@Element(name = "ga", required = false) GaAppNewsfeedRead ga) {
		super();
		this.id = id;
		this.date = date;
		this.expiresIn = expiresIn;
		this.subject = subject;
		this.body = body;
		this.media = media;
		this.action = action;
		this.ga = ga;
	}


	public Integer getId() {
		return id;
	}

	public Long getDate() {
		return date;
	}

	public Integer getExpiresIn() {
		return expiresIn;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public MediaAppNewsfeedRead getMedia() {
		return media;
	}

	public ActionAppNewsfeedRead getAction() {
		return action;
	}

	public GaAppNewsfeedRead getGa() {
		return ga;
	}

}
