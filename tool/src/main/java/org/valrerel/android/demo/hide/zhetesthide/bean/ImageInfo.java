/*
 * One image from the image list JSON; its field name matches the thumbnail_Url key.
 */
package org.valrerel.android.demo.hide.zhetesthide.bean;

public class ImageInfo
{
    private String thumbnail_Url;

    public String getThumbnail_Url()
    {
        return thumbnail_Url;
    }

    public void setThumbnail_Url(String thumbnail_Url)
    {
        this.thumbnail_Url = thumbnail_Url;
    }
}
