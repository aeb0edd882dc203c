/*
 * Multi-type adapter base that remembers, for each adapter position, whether the item view was
 * focusable, so callers can query a position without holding its view.
 */
package com.obtavel.tv.cloudgs.adapter.abs;

import android.support.v4.util.ArrayMap;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class SpecialBaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    private final ArrayMap<Integer,Boolean> focusPositions = new ArrayMap<>();

    public SpecialBaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /**
     * Positions never bound, or stored as null, count as not focusable; stored entries are never
     * removed when items move.
     */
    public boolean isFocusableByPosition(int position){
        if (!focusPositions.containsKey(position))
            return false;
        Boolean isFocusable = focusPositions.get(position);
        if (isFocusable == null)
            return false;
        return isFocusable;
    }

    @Override
    public void onBindViewHolder(K holder, int positions) {
        // The value is recorded before the superclass binds, so it is the view's focusability as
        // it arrived, before convert runs.
        focusPositions.put(positions,holder.itemView.isFocusable());
        super.onBindViewHolder(holder, positions);
    }

}
