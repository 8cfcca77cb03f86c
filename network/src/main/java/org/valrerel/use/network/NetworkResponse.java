/*
 * Raw HTTP result as RequestQueue builds it: status code, body bytes and the first value of each
 * response header.
 */
package org.valrerel.use.network;

import java.util.Map;

/**
 * 网络请求返回的原始响应
 */
public class NetworkResponse {
	public final int statusCode;
	public final byte[] data;
	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
	}
}
