/*
 * Network callback for a version check: onSuccess casts the response to JSONObject, and
 * parseVersion binds its text form to a VersionInfo bean and passes that to HttpTool.checkVersion.
 */
package org.valrerel.android.demo.hide.zhetesthide.tool;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;
import org.valrerel.android.demo.hide.zhetesthide.bean.VersionInfo;
import org.valrerel.android.demo.network.netroid.Listener;
import org.valrerel.use.network.NwlleyError;

class VersionInfoListener extends Listener
{
    @Override
    public void onError(NwlleyError error)
    {
        LogUtil.e("TAG", "error: " + error);
    }

    @Override
    public void onSuccess(Object response)
    {
        parseVersion((JSONObject) response);
    }

    public void parseVersion(JSONObject object)
    {
        LogUtil.e("TAG", "success: " + object.toString());
        // The object is converted to its string form so that fastjson can bind it to VersionInfo.
        VersionInfo versionInfo = JSON.parseObject(object.toString(), VersionInfo.class);
        LogUtil.e("TAG", "json: " + versionInfo.getApk_url());
        HttpTool.checkVersion(versionInfo);
    }
}
