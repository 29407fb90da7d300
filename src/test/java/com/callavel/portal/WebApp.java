/*
 * Starts, once per test JVM, a separate business-server process and the web app from
 * src/main/webapp in embedded Jetty, and gives tests a small HTTP client. start is lazy and
 * synchronized, so concurrent first calls launch everything once. Every Client request calls
 * start, so tests never start anything themselves. A Client keeps one session cookie across its
 * requests, and a Reply holds the status, Location, content type and body, with helpers that read
 * the framework's JSON answer array.
 */
package com.callavel.portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: the business-server stand-in and the web app (src/main/webapp with its web.xml) in
 * an embedded Jetty, started once per test JVM, and a client that keeps one session.
 */
public final class WebApp {

	public static final String CONTEXT = "/portal";

	/**
	 * Null until start has run; after that it is the app's base URL, which also marks that both
	 * servers are up.
	 */
	private static String base;

	private WebApp() {
	}

	public static synchronized String start() throws Exception {
		if (base == null) {
			// Launches stubs/BusinessServer.java as a source file with the current JVM's java
			// binary; inheritIO puts its output in the test log.
			Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/BusinessServer.java")
					.inheritIO().start();
			// The hook ends the child process when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
			// Port 8090 is the port in NetUtils' default business-server URL; polling sleeps 100
			// ms up to 301 times and throws at i = 301, after about 30 seconds.
			for (int i = 0; !answers(8090); i++) {
				if (i > 300) {
					throw new IllegalStateException("business server stand-in did not start");
				}
				Thread.sleep(100);
			}
			// Port 0 lets Jetty pick a free port, which is read back from the connector once the
			// server has started.
			Server server = new Server(0);
			server.setHandler(new WebAppContext("src/main/webapp", CONTEXT));
			server.start();
			base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + CONTEXT;
		}
		return base;
	}

	private static boolean answers(int port) {
		// A successful connect means something is listening; try-with-resources closes the socket
		// at once.
		try (Socket socket = new Socket("localhost", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** One browser: keeps the session cookie between requests. */
	public static class Client {
		private String cookie;

		public Reply get(String path) throws Exception {
			return send(path, null, null);
		}

		/** POSTs name, value, name, value ... form-encoded. */
		public Reply post(String path, String... form) throws Exception {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < form.length; i += 2) {
				// Only the values are URL-encoded; for example, "password","a b" appends
				// password=a+b. An odd number of arguments throws ArrayIndexOutOfBoundsException.
				body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			return send(path, "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8));
		}

		public Reply send(String path, String contentType, byte[] body) throws Exception {
			// Because of this call, the first request of any test brings both servers up.
			HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
			// Redirects are not followed, so tests see the 302 status and its Location header.
			c.setInstanceFollowRedirects(false);
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			// Without a body the connection stays a GET.
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			Reply reply = new Reply();
			reply.status = c.getResponseCode();
			reply.location = c.getHeaderField("Location");
			reply.contentType = c.getContentType();
			String setCookie = c.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				// Keeps only the name=value part of the reported Set-Cookie header, replacing any
				// earlier cookie; it is sent back on later requests.
				cookie = setCookie.split(";")[0];
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// For status 400 and above getInputStream throws, so the error stream is read instead;
			// it can be null, which leaves an empty body.
			try (InputStream in = reply.status < 400 ? c.getInputStream() : c.getErrorStream()) {
				if (in != null) {
					in.transferTo(bytes);
				}
			}
			reply.body = bytes.toByteArray();
			return reply;
		}
	}

	public static class Reply {
		public int status;
		public String location;
		public String contentType;
		public byte[] body;

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The rendered JSON array. */
		public JSONArray json() {
			return JSON.parseArray(text());
		}

		/** The data of the rendered SUCCESS entry. */
		public String data() {
			// Scans in order and returns the first SUCCESS entry's data; an answer with none fails
			// the test and shows the whole text.
			JSONArray array = json();
			for (int i = 0; i < array.size(); i++) {
				if ("SUCCESS".equals(array.getJSONObject(i).getString("status"))) {
					return array.getJSONObject(i).getString("data");
				}
			}
			throw new AssertionError("no SUCCESS in " + text());
		}
	}
}
