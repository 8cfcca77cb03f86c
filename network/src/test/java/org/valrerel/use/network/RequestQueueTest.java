/*
 * Runs RequestQueue against a local HTTP server under Robolectric, checking what reaches the
 * server, what the listeners receive and how errors and timeouts are reported. The server records
 * each request's method, body and X-Token header and picks its reply by path. Results are
 * collected in one reference set by both the success and error listener.
 */
package org.valrerel.use.network;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.valrerel.use.network.toolbox.extend.JsonParseRequest;
import org.valrerel.use.network.toolbox.extend.TJsonParseRequest;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
	public static class Temp { public String vid; }
	public static class TestData { public Temp tempObject; public long code; }
	public static class Moments { public String success; public String msg; }

	private final AtomicReference<Object> delivered = new AtomicReference<>();
	private final RequestQueue queue = new RequestQueue();
	private HttpServer server;
	private volatile String method, body, token;
	private volatile int hits;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread pool lets the server take the retry while the first slow attempt is still
		// sleeping.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			hits++;
			method = exchange.getRequestMethod();
			body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			token = exchange.getRequestHeaders().getFirst("X-Token");
			String path = exchange.getRequestURI().getPath();
			// /slow outlasts short timeouts; /charset names an unknown charset; /500 and /401 set
			// those statuses; other paths return {} with 200.
			if (path.equals("/slow")) {
				try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=" + (path.equals("/charset") ? "x-none" : "UTF-8"));
			byte[] data = "{}".getBytes(UTF_8);
			exchange.sendResponseHeaders(path.equals("/500") ? 500 : path.equals("/401") ? 401 : 200, data.length);
			exchange.getResponseBody().write(data);
			exchange.close();
		});
		server.start();
		// Each test gets its own queue and worker thread.
		queue.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private JsonParseRequest<TestData> request(String url) {
		return new JsonParseRequest<>(url, null, null, TestData.class, delivered::set, delivered::set);
	}

	private Object run(Request<?> request) throws InterruptedException {
		delivered.set(null);
		queue.add(request);
		// Delivery is posted to the main looper, so it is idled by hand; about 10 seconds at most
		// before giving up with null.
		for (int i = 0; i < 1000 && delivered.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return delivered.get();
	}

	@Test
	public void jsonParseRequestPostsParamsWithHeadersAndDeliversTestData() throws Exception {
		// Deleted first so the final check sees a file written during this request.
		File saved = new File(System.getProperty("java.io.tmpdir"), "trysave.txt");
		saved.delete();
		TestData data = (TestData) run(new JsonParseRequest<>(url("/json"), Collections.singletonMap("q", "a b"),
				Collections.singletonMap("X-Token", "t1"), TestData.class, delivered::set, delivered::set));
		assertEquals("POST", method);
		// URLEncoder turns the space into +.
		assertEquals("q=a+b", body);
		assertEquals("t1", token);
		assertEquals("71083219", data.tempObject.vid);
		assertEquals(1439792066000L, data.code);
		assertEquals("{}", new String(Files.readAllBytes(saved.toPath()), UTF_8));

		// Without params the same request type is sent as GET.
		assertTrue(run(request(url("/json"))) instanceof TestData);
		assertEquals("GET", method);
	}

	@Test
	public void tJsonParseRequestDeliversMomentsData() throws Exception {
		Moments moments = (Moments) run(new TJsonParseRequest<>(url("/json"), null, null, Moments.class,
				delivered::set, delivered::set));
		assertEquals("200", moments.success);
		assertEquals("获取成功", moments.msg);
	}

	@Test
	public void getJsonParseObjectParsesAnyJson() {
		// Empty URL and null listeners: parsing needs no network.
		JsonParseRequest<Moments> request = new JsonParseRequest<>("", null, null, Moments.class, null, null);
		assertEquals("ok", request.getJsonParseObject("{\"success\":\"1\",\"msg\":\"ok\"}").msg);
	}

	@Test
	public void errorsReachErrorListener() throws Exception {
		assertEquals(500, ((NwlleyError) run(request(url("/500")))).networkResponse.statusCode);
		assertTrue(run(request(url("/401"))) instanceof AuthFailureError);
		// The unknown charset makes decoding fail, so the error listener gets a ParseError.
		assertTrue(run(request(url("/charset"))) instanceof ParseError);
		// An unreachable port gives an I/O error with no response attached.
		assertNull(((NwlleyError) run(request("http://127.0.0.1:1/"))).networkResponse);

		JsonParseRequest<TestData> slow = request(url("/slow"));
		// 200 ms timeout with one retry against a 1000 ms reply: two hits, retry count 1, and at
		// least 400 ms elapsed.
		slow.setRetryPolicy(new DefaultRetryPolicy(200, 1));
		// Reset so only this request's attempts are counted.
		hits = 0;
		NwlleyError timeout = (NwlleyError) run(slow);
		assertEquals(2, hits);
		assertEquals(1, slow.getRetryPolicy().getCurrentRetryCount());
		assertTrue(timeout.getNetworkTimeMs() >= 400);
	}
}
