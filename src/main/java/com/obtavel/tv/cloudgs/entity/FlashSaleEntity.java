/*
 * Describes one flash-sale activity read from JSON: its id, name, preheat, start and end times,
 * status, styling images and colors. Its goods come as a list of FlashSaleGoodsEntity groups, each
 * pairing a column name with its GoodsEntity items.
 */
package com.obtavel.tv.cloudgs.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlashSaleEntity {
    @SerializedName("DAId")
    public String daId;

    @SerializedName("Name")
    public String name;

    /**
     * Times stay as the strings received; nothing here parses or checks them.
     */
    @SerializedName("TimeStart")
    public String startTime;

    @SerializedName("TimeEnd")
    public String endTime;

    /**
     * An int here, while GoodsDetailEntity keeps its TimeSpan as a long.
     */
    @SerializedName("TimeSpan")
    public int timeSpan;

    @SerializedName("IsOpenDistribution")
    public boolean isOpenDistribution;

    @SerializedName("PreheatImages")
    public String preheatImages;

    @SerializedName("GoodsDetails")
    public List<FlashSaleGoodsEntity> entities;

    @SerializedName("BgColor")
    public String bgColor;

    @SerializedName("TimePreheat")
    public String timePreheat;

    @SerializedName("ActivityStatus")
    public int activityState;

    @SerializedName("CloudShelfTvThemeImage")
    public String tvThemeImage;

    @SerializedName("CloudShelfTvNavigationImage")
    public String tvNavigationImage;
}
