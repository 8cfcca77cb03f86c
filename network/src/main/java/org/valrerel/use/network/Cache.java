/*
 * Cache metadata parsed from response headers; ttl is an absolute time in milliseconds.
 */
package org.valrerel.use.network;

import java.util.Map;

/**
 * 缓存，这里只保存响应的缓存元数据
 */
public interface Cache {

	class Entry {
		public String etag;
		public long serverDate;
		public long ttl;
		public Map<String, String> responseHeaders;
	}
}
