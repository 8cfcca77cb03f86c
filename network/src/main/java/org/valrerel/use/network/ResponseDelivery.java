package org.valrerel.use.network;

/**
 * 将网络请求结果进行派发
 *
 * Interface for delivering parsed responses.
 */
public interface ResponseDelivery {
    /**
     * Parses a response from the network or cache and delivers it.
     *
     * @param request The request being processed
     * @param response The raw response
     * @param runnable The runnable to be invoked following delivery.
     */
    void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * Parses a response from the network or cache and delivers it.
     */
    void postResponse(Request<?> request, Response<?> response);

    /**
     * Posts an error for the given request.
     */
    void postError(Request<?> request, NwlleyError error);
}
