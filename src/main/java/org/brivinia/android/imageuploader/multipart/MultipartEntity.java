/*
 * Wraps the entity that httpmime builds once every Part has added itself to one builder, in array
 * order.
 */
package org.brivinia.android.imageuploader.multipart;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;

// Sends the parts as multipart/form-data, encoded by httpmime.
public class MultipartEntity extends HttpEntityWrapper {
	public MultipartEntity(Part[] parts) {
		super(build(parts));
	}

	/**
	 * Parts are added in array order, so the body lists the fields in that order.
	 */
	private static HttpEntity build(Part[] parts) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (Part part : parts)
			part.addTo(builder);
		return builder.build();
	}
}
