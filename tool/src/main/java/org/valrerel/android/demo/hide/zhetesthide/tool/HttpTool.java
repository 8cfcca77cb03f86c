/*
 * Static front end for the app's network calls: init stores the application context and starts one
 * shared RequestQueue, and each get method queues a GET TextRequest whose listener handles the
 * parsed result. checkVersion compares a server version with the installed one.
 */
package org.valrerel.android.demo.hide.zhetesthide.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.valrerel.android.demo.hide.zhetesthide.bean.VersionInfo;
import org.valrerel.android.demo.network.netroid.Listener;
import org.valrerel.use.network.RequestQueue;
import org.valrerel.use.network.toolbox.TextRequest;

/**
 * 发送请求，并把响应交给对应的监听器
 */
public class HttpTool
{
    private static Context context;
    private static RequestQueue queue;

    public static void init(Context context)
    {
        // The application context outlives any activity, so holding it statically does not keep an
        // activity alive.
        HttpTool.context = context.getApplicationContext();
        // Only the first call creates the queue; later calls just refresh the context.
        if (null == queue)
        {
            queue = new RequestQueue();
            queue.start();
        }
    }

    public static void getImageList(String url, int mode)
    {
        // mode is passed to the listener; tests show 0 replaces the stored images and 1 appends.
        send(url, JSONArray.class, new ImageListListener(mode));
    }

    public static void getVersion(String url)
    {
        send(url, JSONObject.class, new VersionInfoListener());
    }

    public static void getString(String url)
    {
        send(url, String.class, new StringListener());
    }

    private static <T> void send(String url, Class<T> type, Listener<T> listener)
    {
        // One listener object serves as both success and error listener.
        queue.add(new TextRequest<>(url, type, listener, listener));
    }

    /**
     * 服务器的版本比已安装的新时，打开 apk_url 下载
     */
    public static void checkVersion(VersionInfo versionInfo)
    {
        try
        {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (versionInfo.getVersion_code() > installed)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getApk_url()));
                // Needed when starting an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else
            {
                LogUtil.e("TAG", "version: up to date");
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.e("TAG", "version: " + e);
        }
    }
}
