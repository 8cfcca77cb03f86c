/*
 * Reads the charset and the cache fields from a response's headers; TextRequest uses both when it
 * parses a body.
 */
package org.valrerel.use.network.toolbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.valrerel.use.network.Cache;
import org.valrerel.use.network.NetworkResponse;

/**
 * 解析响应头
 */
public class HttpHeaderParser {

	/** Content-Type 中的字符集，默认 ISO-8859-1 */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			// Example: "application/json; Charset=UTF-8" gives UTF-8; the name matches
			// case-insensitively and the value is returned as written.
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=");
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return pair[1];
				}
			}
		}
		return "ISO-8859-1";
	}

	/** no-cache 或 no-store 时为 null */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;
		long serverDate = parseDate(headers.get("Date"));
		long expires = parseDate(headers.get("Expires"));
		long maxAge = -1;
		String cacheControl = headers.get("Cache-Control");
		if (cacheControl != null) {
			for (String token : cacheControl.split(",")) {
				token = token.trim();
				// Either directive makes the whole result null, even after a max-age token.
				if (token.equals("no-cache") || token.equals("no-store")) {
					return null;
				} else if (token.startsWith("max-age=")) {
					try {
						maxAge = Long.parseLong(token.substring(8));
					} catch (NumberFormatException e) {
						// an unreadable max-age is left out
					}
				}
			}
		}

		Cache.Entry entry = new Cache.Entry();
		if (maxAge >= 0) {
			// Example: max-age=60 gives now + 60000; max-age wins over Expires.
			entry.ttl = now + maxAge * 1000;
		} else if (serverDate > 0 && expires >= serverDate) {
			// Example: Date 12:00:00 and Expires 12:02:00 give now + 120000; without either, ttl
			// stays 0.
			entry.ttl = now + (expires - serverDate);
		}
		entry.serverDate = serverDate;
		entry.etag = headers.get("ETag");
		entry.responseHeaders = headers;
		return entry;
	}

	private static long parseDate(String date) {
		try {
			// A new formatter per call, since SimpleDateFormat is not thread-safe; Locale.US keeps
			// English day and month names parseable. Null or bad dates give 0.
			return date == null ? 0 : new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
