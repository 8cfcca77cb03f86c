package org.valrerel.use.network;

/**
 * 重试政策, 决定了超时的时间长度以及重新请求的次数
 *
 * Retry policy for a request.
 */
public interface RetryPolicy {

    /**
     * Returns the current timeout.
     * 返回当前超时时间
     */
    int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     * @param error The error of the last attempt.
     * @throws NwlleyError In the event that the retry could not be performed.
     */
    void retry(NwlleyError error) throws NwlleyError;
}
