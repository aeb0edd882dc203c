/*
 * Stand-in for TvRecyclerView (com.owen.tvrecyclerview.widget.TvRecyclerView), which no registry
 * serves: written from this app's callers (HomeFragment, CategoryFragment, CategoryBrandFragment,
 * SearchResultManagerActivity, SpecialTvRecyclerView).
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.owen.tvrecyclerview.R;

/**
 * A RecyclerView for remote-control use. Its layout manager comes from the layout attributes
 * {@code tv_layoutManager} ("V7GridLayoutManager" or "V7LinearLayoutManager"), {@code tv_spanCount}
 * and {@code android:orientation}. It reports item focus and clicks to an {@link OnItemListener},
 * reports focus entering and leaving the list to its OnFocusChangeListener, and asks an
 * {@link OnLoadMoreListener} for more data when focus or scrolling nears the end.
 */
public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        /** The item view at position is losing focus. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** The item view at position has gained focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnLoadMoreListener {
        /** Called once; no further call comes until {@link #finishLoadMore()}. */
        void onLoadMore();
    }

    private OnItemListener itemListener;
    private OnLoadMoreListener loadMoreListener;
    private int loadMoreBeforehandCount;
    private boolean loadingMore;
    private boolean hasMore = true;
    private int selectedPosition = NO_POSITION;
    private int pendingFocusPosition = NO_POSITION;

    private final View.OnFocusChangeListener itemFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View itemView, boolean hasFocus) {
            int position = getChildAdapterPosition(itemView);
            if (hasFocus) {
                selectedPosition = position;
                if (itemListener != null) itemListener.onItemSelected(TvRecyclerView.this, itemView, position);
                checkLoadMore(position);
            } else if (itemListener != null) {
                itemListener.onItemPreSelected(TvRecyclerView.this, itemView, position);
            }
        }
    };

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View itemView) {
            if (itemListener != null) {
                itemListener.onItemClick(TvRecyclerView.this, itemView, getChildAdapterPosition(itemView));
            }
        }
    };

    /** Focus moving into or out of the list (to or from any descendant) is reported as the list's. */
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    // The list's own focus changes already reach its listener.
                    if (oldFocus == TvRecyclerView.this || newFocus == TvRecyclerView.this) return;
                    boolean had = isInside(oldFocus);
                    boolean has = isInside(newFocus);
                    OnFocusChangeListener listener = getOnFocusChangeListener();
                    if (had != has && listener != null) listener.onFocusChange(TvRecyclerView.this, has);
                }
            };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TvRecyclerView, defStyleAttr, 0);
        String manager = a.getString(R.styleable.TvRecyclerView_tv_layoutManager);
        int spanCount = a.getInt(R.styleable.TvRecyclerView_tv_spanCount, 1);
        int orientation = a.getInt(R.styleable.TvRecyclerView_android_orientation, LinearLayoutManager.VERTICAL);
        a.recycle();
        if ("V7GridLayoutManager".equals(manager)) {
            setLayoutManager(new V7GridLayoutManager(context, spanCount, orientation, false));
        } else if ("V7LinearLayoutManager".equals(manager)) {
            setLayoutManager(new LinearLayoutManager(context, orientation, false));
        }

        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnFocusChangeListener(itemFocusListener);
                view.setOnClickListener(itemClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** How many items before the last one reaching focus or the screen already asks for more. */
    public void setLoadMoreBeforehandCount(int count) {
        loadMoreBeforehandCount = count;
    }

    /** The requested page arrived and more may follow. */
    public void finishLoadMore() {
        loadingMore = false;
        hasMore = true;
    }

    /** The last page arrived: no more requests until {@link #finishLoadMore()} says otherwise. */
    public void finishLoadMoreWithNoMore() {
        loadingMore = false;
        hasMore = false;
    }

    /** Adapter position of the item that last gained focus, or NO_POSITION. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Scrolls so the item at position starts offset pixels from the list's start, then focuses it
     * if asked.
     */
    public void scrollToPositionWithOffset(int position, int offset, boolean isRequestFocus) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
        if (isRequestFocus) {
            pendingFocusPosition = position;
            requestLayout();
        }
    }

    /** Like {@link #scrollToPositionWithOffset(int, int, boolean)}, scrolling smoothly. */
    public void smoothScrollToPositionWithOffset(final int position, final int offset, final boolean isRequestFocus) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return;
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return boxStart + offset - viewStart;
            }

            @Override
            protected void onStop() {
                super.onStop();
                if (isRequestFocus) requestFocusAt(position);
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingFocusPosition != NO_POSITION) {
            int position = pendingFocusPosition;
            pendingFocusPosition = NO_POSITION;
            requestFocusAt(position);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dx == 0 && dy == 0) return;
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildLayoutPosition(getChildAt(i)));
        }
        if (last != NO_POSITION) checkLoadMore(last);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusWatcher);
        super.onDetachedFromWindow();
    }

    private void requestFocusAt(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) holder.itemView.requestFocus();
    }

    private void checkLoadMore(int position) {
        if (loadMoreListener == null || loadingMore || !hasMore || getAdapter() == null) return;
        if (position >= getAdapter().getItemCount() - 1 - loadMoreBeforehandCount) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private boolean isInside(View view) {
        if (view == null) return false;
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == this) return true;
        }
        return false;
    }
}
