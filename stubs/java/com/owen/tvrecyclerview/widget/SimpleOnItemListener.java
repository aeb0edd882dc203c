/*
 * Stand-in for TvRecyclerView's SimpleOnItemListener (com.owen.tvrecyclerview.widget), which no
 * registry serves: written from this app's callers.
 */
package com.owen.tvrecyclerview.widget;

import android.view.View;

/**
 * An item listener that ignores every event; callers override only the ones they need.
 */
public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {

    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
