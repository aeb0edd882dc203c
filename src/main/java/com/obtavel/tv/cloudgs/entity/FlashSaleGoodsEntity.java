/*
 * Groups goods under one column name inside a flash sale, filled from the JSON keys ColumnName and
 * GoodsList.
 */
package com.obtavel.tv.cloudgs.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlashSaleGoodsEntity {
    @SerializedName("ColumnName")
    public String columnName;

    @SerializedName("GoodsList")
    public List<GoodsEntity> entities;
}
