/*
 * Network callback for plain text responses: onSuccess casts the response to String and
 * handleString only logs it, while onError logs the error and then also runs the base Listener's
 * handling.
 */
package org.valrerel.android.demo.hide.zhetesthide.tool;

import org.valrerel.android.demo.network.netroid.Listener;
import org.valrerel.use.network.NwlleyError;

class StringListener extends Listener
{
    @Override
    public void onError(NwlleyError error)
    {
        LogUtil.e("TAG", "error: " + error);
        super.onError(error);
    }

    @Override
    public void onSuccess(Object response)
    {
        handleString((String) response);
    }

    public void handleString(String response)
    {
        LogUtil.e("TAG", "success: " + response);
    }
}
