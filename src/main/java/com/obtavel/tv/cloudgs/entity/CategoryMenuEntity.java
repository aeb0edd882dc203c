/*
 * Describes one top-level category read from JSON: its id, icon, name and promotion flag, plus the
 * background color, navigation image and floor ad image that a TV page uses to show it.
 */
package com.obtavel.tv.cloudgs.entity;

import com.google.gson.annotations.SerializedName;

public class CategoryMenuEntity {

    @SerializedName("CategoryId")
    public int categoryId; //分类ID

    @SerializedName("CategoryImage")
    public String image; //分类图标

    @SerializedName("CategoryName")
    public String name; //名称

    /**
     * Kept as an int, not a boolean, so code must compare it with 1 rather than test it directly.
     */
    @SerializedName("IsHaveActivity")
    public int isHaveActivity; //当前分类下是否有促销活动(1:有 0:否)

    @SerializedName("BackgroundColor")
    public String backgroundColor; //云货架 TV页展示一级分类底色颜色值

    @SerializedName("CloudShelfTvNavigationImage")
    public String navigationImage; //云货架 TV页展示一级分类背景图片

    @SerializedName("CloudShelfTvFloorAdsImage")  //云货架 TV页楼层广告图
    public String floorAdvImage;

}
