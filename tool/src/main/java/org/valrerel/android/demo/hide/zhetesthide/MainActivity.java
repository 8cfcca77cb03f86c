/*
 * On launch, takes the server base from the Intent data, sets up HttpTool, then requests
 * version.json and page 0 of images.json.
 */
package org.valrerel.android.demo.hide.zhetesthide;

import android.app.Activity;
import android.os.Bundle;

import org.valrerel.android.demo.hide.zhetesthide.tool.HttpTool;

/**
 * 启动时检查版本并加载第一页图片；服务器地址来自启动 Intent 的 data
 */
public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String base = String.valueOf(getIntent().getData());
        // Must precede the requests, which need the queue.
        HttpTool.init(this);
        HttpTool.getVersion(base + "version.json");
        HttpTool.getImageList(base + "images.json", 0);
    }
}
