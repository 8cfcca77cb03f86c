/*
 * GET request that decodes the body with the header charset and hands the listener a String,
 * JSONObject or JSONArray chosen by the target class.
 */
package org.valrerel.use.network.toolbox;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.valrerel.use.network.NetworkResponse;
import org.valrerel.use.network.ParseError;
import org.valrerel.use.network.Request;
import org.valrerel.use.network.Response;

/**
 * GET 请求，响应按字符集解码后以 String、JSONObject 或 JSONArray 交给监听器
 */
public class TextRequest<T> extends Request<T> {
	private final Class<T> mClass;
	private final Response.Listener<T> mListener;

	public TextRequest(String url, Class<T> targetClass, Response.Listener<T> listener,
					   Response.ErrorListener errorListener) {
		// 0 is GET in RequestQueue's method table.
		super(0, url, errorListener);
		mClass = targetClass;
		mListener = listener;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// Any other target class gets the text; a class that is not String fails the cast,
			// which RequestQueue turns into an error.
			Object result = mClass == JSONObject.class ? new JSONObject(text)
					: mClass == JSONArray.class ? new JSONArray(text) : text;
			return Response.success(mClass.cast(result), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JSONException e) {
			// An unknown charset name or malformed JSON becomes a returned ParseError, not a
			// thrown one.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
