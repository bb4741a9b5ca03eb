/*
 * Holds the media URL read from an upload reply, trimmed of surrounding whitespace when it is set.
 */
package org.brivinia.android.imageuploader.brivinia;

public class BriviniaPicResponse {
	private String mediaUrl;

	public String getMediaUrl() {
		return mediaUrl;
	}

	// The body arrives with the trailing "\n" that convertStreamToString appends.
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl.trim();
	}
}
