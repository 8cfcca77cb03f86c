/*
 * Failure TextRequest returns when the body's charset or JSON can't be decoded.
 */
package org.valrerel.use.network;

/**
 * 响应无法解析
 */
public class ParseError extends NwlleyError {
	public ParseError(Throwable cause) {
		super(cause);
	}
}
