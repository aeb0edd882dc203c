/*
 * Holds one advertisement as Gson reads it from JSON, mapping each AD-prefixed key onto a shorter
 * field name.
 */
package com.obtavel.tv.cloudgs.entity;

import com.google.gson.annotations.SerializedName;

public class AdvertisementEntity {
    @SerializedName("ADImageUrl")
    public String image;
    @SerializedName("ADLinkUrl")
    public String url;
    /**
     * Kept as an int, so a missing ADType key leaves it at 0.
     */
    @SerializedName("ADType")
    public int type;
    @SerializedName("ADBackgroundColor")
    public String backgroundColor;
    @SerializedName("ADThemeBackground")
    public String themeBackground;
}
