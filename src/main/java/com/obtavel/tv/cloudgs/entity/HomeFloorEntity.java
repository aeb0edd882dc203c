/*
 * Holds one home-page floor read from JSON: its category id, floor title, goods list and the
 * floor's ad image.
 */
package com.obtavel.tv.cloudgs.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeFloorEntity {
    @SerializedName("CategoryId")
    public int categoryId;
    @SerializedName("FloorName")
    public String floorName;
    @SerializedName("GoodsList")
    public List<GoodsEntity> goods;
    @SerializedName("CloudShelfTvFloorAdsImage")
    public String advImage;
}
