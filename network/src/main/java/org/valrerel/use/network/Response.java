package org.valrerel.use.network;

/**
 * Encapsulates a parsed response for delivery.
 *
 * 将数据进行了封装
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {

    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        /** Called when a response is received. */
        public void onResponse(T response);
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        /**
         * Callback method that an error has been occurred.
         */
        public void onErrorResponse(NwlleyError error);
    }

    /** Returns a successful response containing the parsed result. */
    /**
     * 请求成功的时候
     * @param result 返回的响应结果
     * @param cacheEntry 一些缓存信息
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    /**
     * 响应出现异常的时候
     * @param error 错误
     */
    public static <T> Response<T> error(NwlleyError error) {
        return new Response<T>(error);
    }

    /** Parsed response, or null in the case of error. */
    /** 解析响应的结果*/
    public final T result;

    /** Cache metadata for this response, or null in the case of error. */
    /** 缓存元数据*/
    public final Cache.Entry cacheEntry;

    /** Detailed error information, or null in the case of success. */
    /** 详细的错误信息*/
    public final NwlleyError error;

    /** 是否是中间结果*/
    public boolean intermediate = false;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        return error == null;
    }


    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(NwlleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
