/*
 * Thrown by RequestQueue for HTTP 401 or 403; keeps the full response.
 */
package org.valrerel.use.network;

/**
 * 身份验证失败 (401/403)
 */
public class AuthFailureError extends NwlleyError {
	public AuthFailureError(NetworkResponse response) {
		super(response);
	}
}
