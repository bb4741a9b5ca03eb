/*
 * Sends HTTP GET and multipart POST requests and returns the response body as text, or wrapped as
 * a picture response for uploads. A static params object holds the connection and socket timeouts,
 * and init creates it and a shared client only when they are missing. Both request methods call
 * init and then build their own short-lived DefaultHttpClient from those params, shutting its
 * connection manager down when they finish. Response bodies are read line by line through
 * convertStreamToString. The setParameter methods write into the same static params, so they
 * affect every client built afterwards.
 */
package org.brivinia.android.imageuploader.brivinia;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.brivinia.android.imageuploader.exception.UploadException;
import org.brivinia.android.imageuploader.multipart.ByteArrayPartSource;
import org.brivinia.android.imageuploader.multipart.FilePart;
import org.brivinia.android.imageuploader.multipart.MultipartEntity;
import org.brivinia.android.imageuploader.multipart.Part;
import org.brivinia.android.imageuploader.multipart.StringPart;

public class ClientRequest {
	public static String DOMAIN;
	private static HttpClient httpClient;
	private static HttpParams httpParams;
	/**
	 * In milliseconds, and used for both the connect and the socket read timeout, so a server that
	 * stalls at either stage ends the request after 8 seconds.
	 */
	private static int CONNECTION_TIMEOUT = 8000;

	/**
	 * Returns the lazily created shared client; the request methods below do not use it but build
	 * their own.
	 */
	public static HttpClient borrowClient() {
		if (httpClient == null)
			init();
		return httpClient;
	}

	private static void init() {

		if (httpParams == null) {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, CONNECTION_TIMEOUT);
		}
		if (httpClient == null)
			httpClient = new DefaultHttpClient(httpParams);
	}

	/**
	 * Returns null when the response has no entity, and turns any failure, a timeout included,
	 * into an UploadException that does not carry the cause.
	 */
	public String executeGet(String url) throws UploadException {
		String mResponse = null;
		InputStream is;

		init();
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		try {

			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				is = entity.getContent();

				mResponse = convertStreamToString(is);
			}
		} catch (Exception e) {
			throw new UploadException();
		} finally {
			// Runs on success and on failure alike, releasing the connections of this per-call
			// client.
			httpClient.getConnectionManager().shutdown();
		}

		return mResponse;
	}

	// Uploads the picture; the response body is kept as the media URL
	public BriviniaPicResponse executePost(String url, byte[] picture) throws UploadException {
		InputStream is;
		BriviniaPicResponse mResponse = null;
		init();
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

		HttpPost httpPost = null;
		try {
			URL u = new URL(url);
			Log.i("BRIVINIA", "uploadURL: " + u.toString());
			httpPost = new HttpPost(u.toString());

			// Variables to be passed to server
			Part[] parts = { new StringPart("APIKEY", ""), new StringPart("APPKEY", ""),
					new FilePart("myFile", new ByteArrayPartSource("myFile", picture)) };

			httpPost.setEntity(new MultipartEntity(parts));

			// Any failure from here on is only printed, so the caller gets null, just as when the
			// response has no entity.
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				is = entity.getContent();
				String temp = convertStreamToString(is);
				mResponse = new BriviniaPicResponse();
				mResponse.setMediaUrl(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return mResponse;
	}

	/**
	 * Decodes with the platform default charset and closes the stream. A read error is thrown.
	 */
	private static String convertStreamToString(InputStream is) throws IOException {
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line, the last one included, gets "\n", so a body "a\r\nb" comes back as
				// "a\nb\n".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The stream is still closed in the finally block before this exception leaves the
			// method.
			throw e;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Sets a parameter on the shared params, creating them first if needed.
	 */
	public void setParameter(String key, byte[] picture) {
		init();
		// Because httpParams is static and handed to every new client, this value reaches all
		// later requests from any instance.
		httpParams.setParameter(key, picture);
	}

	public void setParameter(String key, String str) {
		init();
		httpParams.setParameter(key, str);

	}

}
