/*
 * A multipart text field; addTo adds its name and value to the builder as a text body.
 */
package org.brivinia.android.imageuploader.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public class StringPart extends Part {
	private final String name;
	private final String value;

	public StringPart(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	void addTo(MultipartEntityBuilder builder) {
		// Uses the builder's default text content type.
		builder.addTextBody(name, value);
	}
}
