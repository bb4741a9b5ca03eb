/*
 * Exercises ClientRequest against a local ImageHost. Parameters set on a request show up in the
 * shared client, and uploads return distinct media URLs whose contents can be fetched back.
 * Against a closed port, a fetch throws while an upload returns null.
 */
package org.brivinia.android.imageuploader.brivinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.brivinia.android.imageuploader.exception.UploadException;
import org.brivinia.imagehost.ImageHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientRequestTest {

	@Test
	public void uploadsAndFetchesPictures() throws Exception {
		// Clears the static httpClient and httpParams by reflection, so this test builds the
		// shared client afresh instead of reusing one from an earlier test.
		for (String name : new String[] { "httpClient", "httpParams" }) {
			Field field = ClientRequest.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		ClientRequest request = new ClientRequest();
		request.setParameter("test.key", "test value");
		// The parameter set on one request is visible in the client from borrowClient, along with
		// the 8000 ms connection and socket timeouts.
		HttpParams params = ClientRequest.borrowClient().getParams();
		assertEquals("test value", params.getParameter("test.key"));
		assertEquals(8000, HttpConnectionParams.getConnectionTimeout(params));
		assertEquals(8000, HttpConnectionParams.getSoTimeout(params));

		ImageHost host = ImageHost.start();
		try {
			String first = request.executePost(host.uploadUrl(), "first picture".getBytes(StandardCharsets.US_ASCII)).getMediaUrl();
			String second = request.executePost(host.uploadUrl(), "second picture".getBytes(StandardCharsets.US_ASCII)).getMediaUrl();
			assertNotEquals(first, second);
			// Fetched bodies keep the trailing newline that reading adds, unlike the media URLs,
			// which setMediaUrl trims.
			assertEquals("first picture\n", request.executeGet(first));
			assertEquals("second picture\n", request.executeGet(second));
		} finally {
			// Stopping in finally frees the host even when an assertion fails.
			host.stop();
		}
	}

	@Test
	public void failsAgainstClosedPort() throws Exception {
		int port;
		// Binding port 0 gets a free port, and closing the socket leaves it unused, so connecting
		// there is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String url = "http://127.0.0.1:" + port + "/";
		// A fetch turns the connection failure into UploadException, while a post reports it by
		// returning null.
		assertThrows(UploadException.class, () -> new ClientRequest().executeGet(url));
		assertNull(new ClientRequest().executePost(url + "upload", "picture".getBytes(StandardCharsets.US_ASCII)));
	}
}
