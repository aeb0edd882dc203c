/*
 * Holds a brand's id and name read from JSON, plus an isChecked selection flag that starts false.
 */
package com.obtavel.tv.cloudgs.entity;

import com.google.gson.annotations.SerializedName;

public class CategoryBrandEntity {
    @SerializedName("BrandId") public int id;
    @SerializedName("BrandName") public String name;
    public boolean isChecked;
}
