package com.pelvivia.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the statistics payloads to the server.
 */
public class HttpRequestUtil {
	private static final int TIMEOUT = 15000;
	private static HttpRequestUtil instance;

	public static synchronized HttpRequestUtil getInstace() {
		if (instance == null) {
			instance = new HttpRequestUtil();
		}
		return instance;
	}

	/**
	 * Asks sessionUrl for a session, then posts the form field data to url in that session.
	 * 
	 * @return the body of the reply to the post
	 */
	public String sentPostRequestWithSessionID(String sessionUrl, String url,
			String data, Context context) throws IOException {
		HttpURLConnection session = open(sessionUrl);
		read(session);
		// The session travels as the cookie that the session request set.
		String cookie = session.getHeaderField("Set-Cookie");

		HttpURLConnection post = open(url);
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		if (cookie != null) {
			post.setRequestProperty("Cookie", cookie.split(";")[0]);
		}
		OutputStream os = post.getOutputStream();
		os.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
		os.close();
		return read(post);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private String read(HttpURLConnection connection) throws IOException {
		InputStream is = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		while ((length = is.read(buffer)) > 0) {
			body.write(buffer, 0, length);
		}
		is.close();
		return body.toString("UTF-8");
	}
}
