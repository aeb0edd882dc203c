/*
 * Stand-in for TvRecyclerView's V7GridLayoutManager (com.owen.tvrecyclerview.widget), which no
 * registry serves: written from this app's callers (TvRecyclerView layouts, SpecialTvRecyclerView).
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid a TvRecyclerView builds when its layout names "V7GridLayoutManager".
 */
public class V7GridLayoutManager extends GridLayoutManager {

    public V7GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
