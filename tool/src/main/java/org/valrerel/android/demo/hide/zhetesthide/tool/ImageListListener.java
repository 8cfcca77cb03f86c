/*
 * Network callback that turns a JSON array response into ImageInfo beans and hands them to
 * ImageDataMock. onSuccess casts the response to JSONArray and passes it to parseImages, which
 * converts it to text so fastjson can bind it. The mode fixed at construction decides whether the
 * beans replace or extend the stored images. A null or empty result calls noLoad instead.
 */
package org.valrerel.android.demo.hide.zhetesthide.tool;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONArray;
import org.valrerel.android.demo.hide.zhetesthide.bean.ImageInfo;
import org.valrerel.android.demo.hide.zhetesthide.item.ImageDataMock;
import org.valrerel.android.demo.network.netroid.Listener;
import org.valrerel.use.network.NwlleyError;

class ImageListListener extends Listener
{
    /**
     * Only 0 and 1 have an effect: any other value parses and logs, but stores nothing because the
     * switch has no default.
     */
    private final int mode;

    ImageListListener(int mode)
    {
        this.mode = mode;
    }

    @Override
    public void onError(NwlleyError error)
    {
        LogUtil.e("image", "error: " + error);
    }

    @Override
    public void onSuccess(Object response)
    {
        parseImages((JSONArray) response);
    }

    public void parseImages(JSONArray array)
    {
        LogUtil.e("image", "success: " + array.toString());
        List<ImageInfo> imageInfoList = JSON.parseArray(array.toString(), ImageInfo.class);
        if (null != imageInfoList && 0 != imageInfoList.size())
        {
            LogUtil.e("image", "size: " + imageInfoList.size());
            LogUtil.e("image", "json: " + imageInfoList.get(0).getThumbnail_Url());
            // mode 0 replaces the loaded images, mode 1 appends to them
            switch (mode)
            {
                case 0:
                    ImageDataMock.setImage(imageInfoList);
                    break;
                case 1:
                    ImageDataMock.addImage(imageInfoList);
                    break;
            }
        }
        else
        {
            ImageDataMock.noLoad();
        }
    }
}
