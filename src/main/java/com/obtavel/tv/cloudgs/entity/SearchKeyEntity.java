/*
 * Represents one search keyword or filter entry for a multi-type adapter list, which asks
 * getItemType which layout to use. Only the four-argument constructor sets itemType, so an entry
 * from any other constructor reports type 0.
 */
package com.obtavel.tv.cloudgs.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchKeyEntity implements MultiItemEntity{

    public String value;
    public int icon;
    public int type; //1商品分类 2品牌
    public int id; //type不是0，对应分类id或品牌id

    private int itemType;
    public boolean isChecked;

    public SearchKeyEntity() {
    }

    /**
     * Delegates with icon 0, meaning no icon resource is set.
     */
    public SearchKeyEntity(String value) {
        this(value, 0);
    }

    public SearchKeyEntity(String value, int icon) {
        this.value = value;
        this.icon = icon;
    }

    /**
     * The only constructor that sets itemType, type and id together, for entries tied to a
     * category or brand.
     */
    public SearchKeyEntity(int itemType, int type, int id, String value) {
        this.itemType = itemType;
        this.id = id;
        this.type = type;
        this.value = value;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
