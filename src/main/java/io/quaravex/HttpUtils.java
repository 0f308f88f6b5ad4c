/*
 * Sends one POST over a plain HttpURLConnection and returns the reply as UTF-8 text whatever its
 * status, leaving it to the caller to tell an answer from an error body.
 */
package io.quaravex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP helper for talking to the extraction API.
 */
class HttpUtils {
	/**
	 * Posts the body to the given URL.
	 * @param url to post to
	 * @param contentType of the body
	 * @param body bytes to send
	 * @return the reply body, also when the server answers with an error status
	 * @throws IOException if the server cannot be reached
	 */
	static String postHttp(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType);
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		// For statuses of 400 and above the body is read from getErrorStream, because
		// getInputStream throws an IOException for them.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
