/*
 * Holds one news item that Jackson binds from the JSON keys named on its fields, skipping unknown
 * keys. The class has no setters, so the app reads the text, media URLs and action through the
 * @JsonIgnore getters.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetNewsItemsEntry {

	@JsonProperty("action")
	protected String action;

    @JsonProperty("action_text")
    protected String actionText;

    @JsonProperty("body")
	protected String body;

    @JsonProperty("date")
	protected String date;
	
    /**
     * expiresIn stays 0 when the key is missing, the same as an explicit 0, so callers cannot tell
     * the two apart.
     */
    @JsonProperty("expires_in")
    protected int expiresIn;

    @JsonProperty("id")
	protected int id;

    @JsonProperty("image_text")
    protected String imageText;
	
    /**
     * imageUrl, videoUrl, imageText and the action fields are plain strings; any of them is null
     * when absent from the JSON, so callers must check before use.
     */
    @JsonProperty("image_url")
	protected String imageUrl;

    @JsonProperty("subject")
	protected String subject;

    @JsonProperty("video_url")
	protected String videoUrl;
	

    @JsonIgnore
	public String getAction() {
		return action;
	}

    @JsonIgnore
	public String getActionText() {
		return actionText;
	}

    @JsonIgnore
	public String getBody() {
		return body;
	}

    @JsonIgnore
	public String getDate() {
		return date;
	}

    @JsonIgnore
	public int getExpiresIn() {
		return expiresIn;
	}

    @JsonIgnore
	public int getId() {
		return id;
	}

    @JsonIgnore
	public String getImageText() {
		return imageText;
	}

    @JsonIgnore
	public String getImageUrl() {
		return imageUrl;
	}

    @JsonIgnore
	public String getSubject() {
		return subject;
	}

    @JsonIgnore
	public String getVideoUrl() {
		return videoUrl;
	}

}
