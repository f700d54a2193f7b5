/*
 * Starts a loopback HTTP server that echoes the raw query string as the body, sends two parameters
 * through RequestSender and expects them back via onSuccess; after the server stops, the same send
 * must end in onError. send turns each callback into a prefixed string and waits for it.
 */
package com.talletra.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

	@Test
	public void sendGetsBodyOrError() throws Exception {
		// Port 0 lets the system choose a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = exchange.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/path?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "1");
		params.put("b", "2");

		String outcome = send(url, params);
		assertTrue(outcome, outcome.startsWith("body:"));
		// HashMap gives no order, so the echoed pairs are compared as a set.
		assertEquals(new HashSet<String>(Arrays.asList("a=1", "b=2")),
				new HashSet<String>(Arrays.asList(outcome.substring(5).split("&"))));

		// Stopping with delay 0 closes the listener at once, so the second request cannot connect.
		server.stop(0);
		outcome = send(url, params);
		assertTrue(outcome, outcome.startsWith("error:"));
	}

	private String send(String url, Map<String, String> params) throws InterruptedException {
		final AtomicReference<String> outcome = new AtomicReference<String>();
		RequestSender.getInstance(RuntimeEnvironment.getApplication()).send(url, params, new ResultCallback() {
			@Override
			public void onSuccess(String data) {
				outcome.set("body:" + data);
			}

			@Override
			public void onError(String error) {
				outcome.set("error:" + error);
			}
		});
		// Polls up to 20 seconds, idling the main Looper so work RequestSender posts there runs
		// under Robolectric, and sleeping so other threads progress.
		long end = System.currentTimeMillis() + 20000;
		while (outcome.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// String.valueOf turns a timeout's null into "null", so the callers' startsWith checks
		// fail with that text instead of throwing.
		return String.valueOf(outcome.get());
	}
}
