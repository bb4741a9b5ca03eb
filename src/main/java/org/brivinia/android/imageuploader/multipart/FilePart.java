/*
 * A multipart field that holds a file's bytes; MultipartEntity calls addTo to add it to the shared
 * builder as a binary body.
 */
package org.brivinia.android.imageuploader.multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class FilePart extends Part {
	private final String name;
	private final ByteArrayPartSource source;

	public FilePart(String name, ByteArrayPartSource source) {
		this.name = name;
		this.source = source;
	}

	@Override
	void addTo(MultipartEntityBuilder builder) {
		// The bytes go out as application/octet-stream, with the source's file name as the part's
		// filename.
		builder.addBinaryBody(name, source.bytes, ContentType.DEFAULT_BINARY, source.fileName);
	}
}
