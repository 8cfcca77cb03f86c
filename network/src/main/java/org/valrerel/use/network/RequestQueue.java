/*
 * Sends queued requests one at a time, in add order, on one background thread using
 * HttpURLConnection. Each response becomes a NetworkResponse that the request parses, and
 * ExecutorDelivery posts the result or error to the main thread. Timeouts retry per the request's
 * policy; other I/O failures and non-2xx statuses become errors.
 */
package org.valrerel.use.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 请求队列：在自己的线程中依次发送请求，解析响应，再派发到主线程
 */
public class RequestQueue {
	/**
	 * Indexed by getMethod(); an index outside 0..4 throws and is delivered as an error.
	 */
	private static final String[] METHODS = {"GET", "POST", "HEAD", "PUT", "DELETE"};

	private final BlockingQueue<Request<?>> mQueue = new LinkedBlockingQueue<>();
	private final ResponseDelivery mDelivery = new ExecutorDelivery();

	/**
	 * Requests added before start wait in the queue; each call starts another worker thread.
	 */
	public void start() {
		Thread thread = new Thread(() -> {
			while (true) {
				try {
					process(mQueue.take());
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public <T> Request<T> add(Request<T> request) {
		mQueue.add(request);
		return request;
	}

	private void process(Request<?> request) {
		long startMs = System.currentTimeMillis();
		try {
			mDelivery.postResponse(request, request.parseNetworkResponse(performRequest(request)));
		} catch (Exception e) {
			// Any thrown exception becomes an NwlleyError stamped with elapsed time; a failed
			// Response the parser returns goes through postResponse unstamped.
			NwlleyError error = e instanceof NwlleyError ? (NwlleyError) e : new NwlleyError(e);
			error.setNetworkTimeMs(System.currentTimeMillis() - startMs);
			mDelivery.postError(request, error);
		}
	}

	/** 超时按请求的重试政策重试 */
	private NetworkResponse performRequest(Request<?> request) throws NwlleyError {
		// Each pass opens a fresh connection with the policy's current timeout for both connect
		// and read.
		while (true) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
				int timeoutMs = request.getRetryPolicy().getCurrentTimeout();
				connection.setConnectTimeout(timeoutMs);
				connection.setReadTimeout(timeoutMs);
				connection.setRequestMethod(METHODS[request.getMethod()]);
				for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				byte[] body = request.getBody();
				if (body != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body);
					}
				}
				int statusCode = connection.getResponseCode();
				// Case-insensitive keys let lookups like Content-Type match any spelling;
				// multi-valued headers keep their first value.
				Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
					// HttpURLConnection reports the status line under a null key, which this
					// TreeMap could not hold.
					if (header.getKey() != null) {
						headers.put(header.getKey(), header.getValue().get(0));
					}
				}
				// The error stream can be null; read then yields an empty body.
				InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
				NetworkResponse response = new NetworkResponse(statusCode, read(in), headers);
				if (statusCode == 401 || statusCode == 403) {
					throw new AuthFailureError(response);
				}
				if (statusCode < 200 || statusCode > 299) {
					throw new NwlleyError(response);
				}
				return response;
			} catch (SocketTimeoutException e) {
				// Throws once retries are used up, else loops; 200 ms with 1 retry means two
				// attempts, about 400 ms.
				request.getRetryPolicy().retry(new NwlleyError("timeout", e));
			} catch (IOException e) {
				throw new NwlleyError(e);
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int count; (count = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, count);
			}
			in.close();
		}
		return bytes.toByteArray();
	}
}
