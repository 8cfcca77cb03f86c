/*
 * Base request that RequestQueue runs: it gives the method index, URL, headers and an optional
 * form body, and subclasses parse the NetworkResponse and take the result. Errors reach the
 * optional error listener.
 */
package org.valrerel.use.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 所有网络请求的基类
 */
public abstract class Request<T> {
	/** GET(0), POST(1), HEAD(2), PUT(3), DELETE(4)*/
	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	/**
	 * A fresh policy per request, since the default one keeps a retry count.
	 */
	private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();

	public Request(int method, String url, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public RetryPolicy getRetryPolicy() {
		return mRetryPolicy;
	}

	public void setRetryPolicy(RetryPolicy retryPolicy) {
		mRetryPolicy = retryPolicy;
	}

	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	/**
	 * Empty rather than null so RequestQueue can iterate without a check.
	 */
	public Map<String, String> getHeaders() throws AuthFailureError {
		return Collections.emptyMap();
	}

	/** 表单形式的请求体，没有参数时为 null */
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		if (params == null || params.isEmpty()) {
			return null;
		}
		// Example: {q: "a b"} encodes to q=a+b; pairs join with & in the map's iteration order.
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			return body.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is supported on every Java platform, so this only satisfies the checked
			// exception.
			throw new RuntimeException(e);
		}
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected abstract void deliverResponse(T response);

	public void deliverError(NwlleyError error) {
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}
}
