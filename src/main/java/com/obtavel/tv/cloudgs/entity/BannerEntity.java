/*
 * Carries a banner's link, image, type and theme data from JSON, reading the same AD-prefixed keys
 * as AdvertisementEntity into different field names.
 */
package com.obtavel.tv.cloudgs.entity;

import com.google.gson.annotations.SerializedName;

public class BannerEntity {
    @SerializedName("ADLinkUrl")
    public String linkUrl;
    /**
     * The ADImageUrl value lands in thumbnail here.
     */
    @SerializedName("ADImageUrl")
    public String thumbnail;
    @SerializedName("ADType")
    public int type;
    @SerializedName("ADThemeBackground")
    public String themeBackground;
    @SerializedName("ADBackgroundColor")
    public String themeBackgroundColor;
}
