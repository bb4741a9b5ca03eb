/*
 * Pairs a file name with raw bytes, which FilePart reads through the package-visible fields.
 */
package org.brivinia.android.imageuploader.multipart;

public class ByteArrayPartSource {
	final String fileName;
	final byte[] bytes;

	public ByteArrayPartSource(String fileName, byte[] bytes) {
		this.fileName = fileName;
		this.bytes = bytes;
	}
}
