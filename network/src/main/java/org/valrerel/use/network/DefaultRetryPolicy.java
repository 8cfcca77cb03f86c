/*
 * Fixed per-attempt timeout and retry limit; the retry count lives in the instance, so one policy
 * serves one request.
 */
package org.valrerel.use.network;

/**
 * 默认的重试政策：固定的超时时间和重试次数
 */
public class DefaultRetryPolicy implements RetryPolicy {
	private final int mTimeoutMs;
	private final int mMaxNumRetries;
	private int mCurrentRetryCount;

	public DefaultRetryPolicy() {
		this(2500, 1);
	}

	public DefaultRetryPolicy(int timeoutMs, int maxNumRetries) {
		mTimeoutMs = timeoutMs;
		mMaxNumRetries = maxNumRetries;
	}

	@Override
	public int getCurrentTimeout() {
		return mTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}

	@Override
	public void retry(NwlleyError error) throws NwlleyError {
		// With a limit of 1, the first timeout counts 1 and the second throws: two attempts at
		// most.
		if (mCurrentRetryCount >= mMaxNumRetries) {
			throw error;
		}
		mCurrentRetryCount++;
	}
}
