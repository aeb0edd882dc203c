/*
 * Wraps any payload with a fixed item type, which the multi-item adapter reads through getItemType
 * to pick a layout; data stays public and may be replaced.
 */
package com.obtavel.tv.cloudgs.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 多类型列表的一项：itemType 决定布局，data 为该项的数据。
 */
public class CommonMultiItemEntity<T> implements MultiItemEntity {

    private final int itemType;
    public T data;

    public CommonMultiItemEntity(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
