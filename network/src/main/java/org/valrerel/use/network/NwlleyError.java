/*
 * Checked exception for a failed request that can carry the server's NetworkResponse and how long
 * the network took. Every constructor except the response one leaves networkResponse null, and
 * networkTimeMs stays 0 until the package-private setter is called.
 */
package org.valrerel.use.network;

public class NwlleyError extends Exception {
	public final NetworkResponse networkResponse;
	private long networkTimeMs;

	public NwlleyError() {
		networkResponse = null;
	}

	public NwlleyError(NetworkResponse response) {
		networkResponse = response;
	}

	public NwlleyError(String exceptionMessage) {
		super(exceptionMessage);
		networkResponse = null;
	}

	public NwlleyError(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
		networkResponse = null;
	}

	public NwlleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}

	void setNetworkTimeMs(long networkTimeMs) {
		this.networkTimeMs = networkTimeMs;
	}

	public long getNetworkTimeMs() {
		return networkTimeMs;
	}

}
