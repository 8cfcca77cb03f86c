/*
 * Process-wide static image list shared by all callers; setImage replaces its contents, addImage
 * appends.
 */
package org.valrerel.android.demo.hide.zhetesthide.item;

import java.util.ArrayList;
import java.util.List;

import org.valrerel.android.demo.hide.zhetesthide.bean.ImageInfo;
import org.valrerel.android.demo.hide.zhetesthide.tool.LogUtil;

/**
 * 保存已加载的图片
 */
public class ImageDataMock
{
    private static final List<ImageInfo> images = new ArrayList<>();

    public static List<ImageInfo> getImages()
    {
        // The live list itself, so callers see later changes and can modify it.
        return images;
    }

    public static void setImage(List<ImageInfo> imageInfoList)
    {
        images.clear();
        images.addAll(imageInfoList);
    }

    public static void addImage(List<ImageInfo> imageInfoList)
    {
        images.addAll(imageInfoList);
    }

    public static void noLoad()
    {
        // Logs under the "image" tag; HttpToolTest looks for this message.
        LogUtil.e("image", "nothing loaded");
    }
}
