/*
 * A checked exception with no fields, message or constructors of its own.
 */
package org.brivinia.android.imageuploader.exception;

public class UploadException extends Exception {
}
