// Stand-in for the image host server that ClientRequest uploads to.
package org.brivinia.imagehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageHost {
	private final HttpServer server;
	// Only touched by the server's single dispatcher thread.
	private final List<byte[]> media = new ArrayList<>();

	private ImageHost(HttpServer server) {
		this.server = server;
	}

	public static ImageHost start() throws IOException {
		ImageHost host = new ImageHost(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
		host.server.createContext("/", host::handle);
		host.server.start();
		return host;
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String uploadUrl() {
		return base() + "/upload";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] reply = null;
		if (path.equals("/upload") && method.equals("POST") && type != null && type.startsWith("multipart/form-data")) {
			byte[] file = findPart(exchange.getRequestBody().readAllBytes(), boundary(type), "myFile");
			if (file != null) {
				media.add(file);
				reply = (base() + "/media/" + (media.size() - 1)).getBytes(StandardCharsets.US_ASCII);
			}
		} else if (path.matches("/media/\\d{1,9}") && method.equals("GET")) {
			int n = Integer.parseInt(path.substring("/media/".length()));
			reply = n < media.size() ? media.get(n) : null;
		}
		exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
		if (reply != null)
			exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private static String boundary(String contentType) {
		String b = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
		b = b.contains(";") ? b.substring(0, b.indexOf(';')) : b;
		return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
	}

	// Returns the content of the part with the given name, or null.
	private static byte[] findPart(byte[] body, String boundary, String name) {
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headersEnd = { '\r', '\n', '\r', '\n' };
		String wanted = "; name=\"" + name + "\"";
		int from = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		for (int end; from >= 0 && (end = indexOf(body, delimiter, from)) >= 0; from = end + delimiter.length) {
			int split = indexOf(body, headersEnd, from);
			if (split >= 0 && split < end && new String(body, from, split - from, StandardCharsets.ISO_8859_1).contains(wanted))
				return Arrays.copyOfRange(body, split + 4, end);
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		search: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue search;
			return i;
		}
		return -1;
	}
}
