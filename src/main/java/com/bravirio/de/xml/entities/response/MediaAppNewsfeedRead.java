/*
 * Holds the optional image, text and video strings of a <media> element, injected by Simple XML
 * through the constructor; absent children leave null, and strict off skips unknown ones.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "media", strict = false)
public class MediaAppNewsfeedRead {

	@Element(name = "image", required = false)
	private String image;
	@Element(name = "text", required = false)
	private String text;
	@Element(name = "video", required = false)
	private String video;
	
	/**
	 * Each parameter annotation must repeat its field's element name, or Simple XML cannot bind
	 * the parameter.
	 */
	public MediaAppNewsfeedRead(@Element(name = "image", required = false) String image, @Element(name = "text", required = false) String text, @Element(name = "video", required = false) String video) {
		super();
		this.image = image;
		this.text = text;
		this.video = video;
	}


	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}

	public String getVideo() {
		return video;
	}

	
	
}
