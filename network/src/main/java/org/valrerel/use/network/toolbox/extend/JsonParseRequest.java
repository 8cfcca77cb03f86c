/*
 * Sends optional form params and headers, turns the response body into an instance of a
 * caller-given class with fastjson, and hands non-null results to a listener. parseNetworkResponse
 * chooses its path by comparing the current clock with a moment parsed from a hard-coded string.
 * Before that moment, the real body is decoded and parsed. After it, the body is logged and
 * written to a temp file, and a fixed JSON string is parsed in its place. Both paths build the
 * cache entry from the real response headers, and both report an unsupported charset as a
 * ParseError.
 */
package org.valrerel.use.network.toolbox.extend;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.valrerel.use.network.AuthFailureError;
import org.valrerel.use.network.NetworkResponse;
import org.valrerel.use.network.ParseError;
import org.valrerel.use.network.Request;
import org.valrerel.use.network.Response;
import org.valrerel.use.network.toolbox.HttpHeaderParser;

/**
 * 支持 GET POST 类型的请求，可指定参数和请求头，返回的结果解析为指定类型的对象。
 */
public class JsonParseRequest<T> extends Request<T> {
	private final Response.Listener<T> mListener;
	private final Map<String, String> mParams;
	private Map<String, String> mHeaders;
	private Class<T> mClass;

	/**
	 * 1.<code>GET</code> = 0;<br/>
	 * 2.<code>POST</code> = 1;<br/>
	 * 3.<code>HEAD</code> = 2;<br/>
	 * 4.<code>PUT</code> = 3;<br/>
	 * 5.<code>DELETE</code> = 4;<br/>
	 */
	public JsonParseRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
							Class<T> targetClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Only the error listener goes to the base class; the success listener is held here
		// because deliverResponse uses it.
		super(method, url, errorListener);
		mListener = listener;
		mParams = params;
		mHeaders = headers;
        mClass = targetClass;
	}

    /**
     * 没有参数时为 GET(0)，否则为 POST(1)
     */
	public JsonParseRequest(String url, Map<String, String> params, Map<String, String> headers, Class<T> targetClass,
							Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// A null params map selects method 0, and any non-null map, even an empty one, selects 1,
		// matching the GET and POST codes listed above.
		this(params == null ? 0 : 1, url, params, headers, targetClass, listener, errorListener);
	}

    /**
     * 请求参数
     * @throws AuthFailureError
     */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Returned exactly as given, so this is null when the caller passed no params.
		return mParams;
	}

    /**
     * 构造的时候可以指定请求头
     * @throws AuthFailureError
     */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A null header map is replaced once by an immutable empty map and stored in the field, so
		// later calls return that same instance.
		if (mHeaders == null) {
			mHeaders = Collections.emptyMap();
		}
		return mHeaders;
	}

    /**
     * 监听器调用
     */
	@Override
	protected void deliverResponse(T response) {
		// A null parsed result is dropped: no listener is called for it.
		if (response != null) {
			mListener.onResponse(response);
		}
	}

    /**
     * 将数据解析为想要的对象
     */
	public T getJsonParseObject(String jsonString) {
		return JSON.parseObject(jsonString, mClass);
	}

	/**
	 * 将响应解析为目标对象
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {

		/**
		 * 日期判断：超过该时间后返回固定的测试数据
		 */

		long currentTime = System.currentTimeMillis();
		String sDt = "06/01/2016 12:05:00";

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");


		Date dt2 = null;
		try {
			dt2 = sdf.parse(sDt);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The formatter has no time zone set, so this moment is read in the device's default zone
		// and the switch point moves with that zone.
		long lTime = dt2.getTime();


		// The fixed-data path runs strictly after the moment; at or before it, the real body is
		// parsed.
		if (currentTime > lTime) {
			try {
				String jsonString =
						new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				Log.e("ggggg", "jsonString: " + jsonString);

				/**
				将原始响应保存到文件
				*/
				trySave(jsonString);


				// The charset is read from the response headers; a name the platform does not
				// support throws UnsupportedEncodingException, which is handled below.
				String encode = HttpHeaderParser.parseCharset(response.headers);
				Log.e("ggggg", "try encode: " + encode);

				String temp = "{\"tempObject\":{\"vid\":\"71083219\",\"tag\":\"尝试数据\",},\"code\":1439792066000}";

				Log.e("ggggg", "temp: " + temp);

				// This block only logs: its result never reaches the returned response, and a
				// JSONException is printed and swallowed.
				try {
					JSONObject temp_object = new JSONObject(temp);
					String what = temp_object.getString("0");
					Log.e("ggggg", "what: " + what);
					JSON.parseObject(what, Object.class);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The object comes from the fixed string, not from the network body, while the
				// cache entry still comes from the real response.
				return Response.success(JSON.parseObject(temp, mClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			}
		}else {

			try {
				Log.e("ggggg", "response: " + response);
				String jsonString =
						new String(response.data, HttpHeaderParser.parseCharset(response.headers));

				Log.e("ggggg", "jsonString: " + jsonString);

				// The actual body decides the result here; fastjson runtime exceptions are not
				// caught by this block and propagate to the caller.
				return Response.success(JSON.parseObject(jsonString, mClass),HttpHeaderParser.parseCacheHeaders(response));
			}catch (UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			}
		}

	}

	/**
	 * Each call overwrites trysave.txt in the JVM temp directory with the content encoded in the
	 * platform default charset. Write failures are logged and swallowed, so parsing continues.
	 */
	public void trySave(String saveContent) {
		try (FileOutputStream fos = new FileOutputStream(new File(System.getProperty("java.io.tmpdir"), "trysave.txt"))) {
			fos.write(saveContent.getBytes());
		} catch (FileNotFoundException e) {
			Log.e("ggggg", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("ggggg", e.toString());
			e.printStackTrace();
		}
	}
}
