/*
 * Unit tests for HttpHeaderParser: charset lookup with and without a Content-Type parameter, and
 * cache entries from max-age, Expires, bad dates and no-cache or no-store.
 */
package org.valrerel.use.network.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.valrerel.use.network.Cache;
import org.valrerel.use.network.NetworkResponse;

public class HttpHeaderParserTest {

	/**
	 * Builds a 200 response from alternating name/value arguments and parses its cache headers.
	 */
	private static Cache.Entry entry(String... headers) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < headers.length; i += 2) {
			map.put(headers[i], headers[i + 1]);
		}
		return HttpHeaderParser.parseCacheHeaders(new NetworkResponse(200, new byte[0], map));
	}

	@Test
	public void charsetComesFromContentTypeOrDefaultsToLatin1() {
		Map<String, String> headers = new HashMap<>();
		assertEquals("ISO-8859-1", HttpHeaderParser.parseCharset(headers));
		headers.put("Content-Type", "text/plain");
		assertEquals("ISO-8859-1", HttpHeaderParser.parseCharset(headers));
		// The parameter name matches despite its capital C.
		headers.put("Content-Type", "application/json; Charset=UTF-8");
		assertEquals("UTF-8", HttpHeaderParser.parseCharset(headers));
	}

	@Test
	public void cacheHeadersGiveEntry() {
		long now = System.currentTimeMillis();
		Cache.Entry maxAge = entry("Cache-Control", "public, max-age=60", "ETag", "\"v1\"",
				"Date", "Wed, 01 Jun 2016 12:00:00 GMT");
		assertEquals("\"v1\"", maxAge.etag);
		// The Date header as epoch milliseconds.
		assertEquals(1464782400000L, maxAge.serverDate);
		// ttl is absolute: now plus 60 seconds, with 5 s of slack for test run time.
		assertTrue(Math.abs(maxAge.ttl - now - 60000) < 5000);

		Cache.Entry expires = entry("Date", "Wed, 01 Jun 2016 12:00:00 GMT", "Expires", "Wed, 01 Jun 2016 12:02:00 GMT");
		// Two minutes between Date and Expires.
		assertTrue(Math.abs(expires.ttl - now - 120000) < 5000);

		// An unparseable Date falls back to 0.
		assertEquals(0, entry("Date", "not a date").serverDate);
		assertNull(entry("Cache-Control", "no-cache"));
		assertNull(entry("Cache-Control", "no-store"));
	}
}
