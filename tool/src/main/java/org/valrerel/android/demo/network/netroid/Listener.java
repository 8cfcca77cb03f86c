/*
 * Lets one object answer both callbacks of a request; subclasses must implement onSuccess.
 */
package org.valrerel.android.demo.network.netroid;

import org.valrerel.use.network.NwlleyError;
import org.valrerel.use.network.Response;

/**
 * 同时作为请求的监听器和错误监听器，将结果交给 onSuccess，将错误交给 onError
 */
public abstract class Listener<T> implements Response.Listener<T>, Response.ErrorListener
{
    public abstract void onSuccess(T response);

    /**
     * Errors are dropped unless a subclass overrides this.
     */
    public void onError(NwlleyError error)
    {
    }

    @Override
    public void onResponse(T response)
    {
        onSuccess(response);
    }

    @Override
    public void onErrorResponse(NwlleyError error)
    {
        onError(error);
    }
}
