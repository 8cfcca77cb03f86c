/*
 * Runs request callbacks on the Android main thread: success goes to deliverResponse with the
 * result, failure to deliverError, then the optional runnable runs.
 */
package org.valrerel.use.network;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程派发网络请求结果
 */
public class ExecutorDelivery implements ResponseDelivery {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	@SuppressWarnings("unchecked")
	public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
		mHandler.post(() -> {
			if (response.isSuccess()) {
				((Request<Object>) request).deliverResponse(response.result);
			} else {
				request.deliverError(response.error);
			}
			if (runnable != null) {
				runnable.run();
			}
		});
	}

	@Override
	public void postResponse(Request<?> request, Response<?> response) {
		postResponse(request, response, null);
	}

	@Override
	public void postError(Request<?> request, NwlleyError error) {
		// Wraps the error in a failed Response so errors take the same main-thread path as
		// results.
		postResponse(request, Response.error(error));
	}
}
