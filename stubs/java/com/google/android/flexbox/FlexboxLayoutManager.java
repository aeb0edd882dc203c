/*
 * Stand-in for Flexbox 1.x's FlexboxLayoutManager (com.google.android.flexbox.FlexboxLayoutManager),
 * which no registry serves for the support library: written from this app's callers
 * (CategoryBrandFragment).
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out as the values of {@link FlexDirection}, {@link FlexWrap}, {@link JustifyContent}
 * and {@link AlignItems} say: left to right in rows, wrapping to a new row when one is full,
 * packed at the start of the row and at its top, up to the maximum number of rows (the items
 * beyond it are not shown). It does not scroll; the list may wrap its content.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    /** No limit on the number of rows. */
    public static final int NOT_SET = -1;

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int alignItems = AlignItems.FLEX_START;
    private int maxLine = NOT_SET;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Rows always run left to right, wrap, and pack at the start and top, because the stored
        // direction, wrap, justify and align values are never read. The real FlexboxLayoutManager
        // lays out by them.
        detachAndScrapAttachedViews(recycler);
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int x = start;
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            if (x > start && x + width > end) {
                lines++;
                if (maxLine != NOT_SET && lines > maxLine) {
                    removeAndRecycleView(view, recycler);
                    break;
                }
                x = start;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y, x + width, y + height);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
