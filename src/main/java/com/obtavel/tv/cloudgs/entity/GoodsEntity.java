/*
 * Models one product as Gson reads it from a goods list, and is marked for Parceler, whose wrapper
 * copies every field in a fixed order. Ids, prices, amount and thumbnail are strings, while the
 * type and flag fields are ints. The extra constructors build a display-only item from a name,
 * prices and a thumbnail.
 */
package com.obtavel.tv.cloudgs.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The Parceler wrapper calls the public no-argument constructor below when reading, so it must
 * stay.
 */
@Parcel
public class GoodsEntity {
    @SerializedName("DaId") public String daId;
    @SerializedName("SkId") public String skId;
    @SerializedName("ProId") public String id;
    @SerializedName("ProType") public int proType; //商品类型 0为普通商品 1为套餐
    @SerializedName("ProName") public String name;
    @SerializedName("ProPrice") public String price;
    @SerializedName("PriceMarket") public String marketPrice;
    @SerializedName("PriceUnderline") public String originalPrice;
    @SerializedName("PriceActivity") public String activityPrice;
    @SerializedName("Amount") public String amount;
    @SerializedName("Images") public String thumbnail;
    @SerializedName("ClubSN") public String clubSn;
    @SerializedName("PartnerSN") public String partnerSn;
    /**
     * Gson fills this only from the key spelled exactly as given here, IsHaveAcitivity.
     */
    @SerializedName("IsHaveAcitivity") public int isHaveActivity;
    @SerializedName("IsTop") public int isTop;
    @SerializedName("IsSecKill") public int isSecKill;
    @SerializedName("SpecStr") public String specStr;
    @SerializedName("GoodsThemeImage") public String themeImage;
    @SerializedName("Source") public String source; // J 京东商品 Y 云商商品

    public GoodsEntity() {
    }

    /**
     * Passes "" as originalPrice, so an item built this way has an empty original price rather
     * than null.
     */
    public GoodsEntity(String name, String price, String thumbnail) {
        this(name, price, "", thumbnail);
    }

    public GoodsEntity(String name, String price, String originalPrice, String thumbnail) {
        this.name = name;
        this.price = price;
        this.originalPrice = originalPrice;
        this.thumbnail = thumbnail;
    }

    /**
     * thumbnail can hold several comma-separated image URLs; this returns the first, e.g.
     * "a.jpg,b.jpg" gives "a.jpg", and a null or empty value gives "" without calling split.
     */
    public String getFirstThumbnail() {
        if (TextUtils.isEmpty(thumbnail)) {
            return "";
        }

        return thumbnail.split(",")[0];
    }
}
