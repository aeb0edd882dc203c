/*
 * Holds one filter column read from JSON: category id, name, image, a background image and a
 * color.
 */
package com.obtavel.tv.cloudgs.entity;

import com.google.gson.annotations.SerializedName;

public class FilterColumnEntity {
    @SerializedName("CategoryId")
    public int id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Image")
    public String image;
    @SerializedName("CategoryImageUrl")
    public String backgroundImage;
    /**
     * The CategoryBackgroundColor value is stored in fontColor, so code that reads fontColor gets
     * that JSON color.
     */
    @SerializedName("CategoryBackgroundColor")
    public String fontColor;
}
