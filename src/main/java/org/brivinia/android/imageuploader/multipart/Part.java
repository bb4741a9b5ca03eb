/*
 * Base of the multipart fields; each subclass adds itself to a MultipartEntityBuilder.
 */
package org.brivinia.android.imageuploader.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public abstract class Part {
	abstract void addTo(MultipartEntityBuilder builder);
}
