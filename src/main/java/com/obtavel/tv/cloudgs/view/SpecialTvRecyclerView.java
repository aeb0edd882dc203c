/*
 * Steers remote-control up-key focus through a grid list whose adapter decides which positions may
 * take focus. On the up key's press, findUpNextFocusPosition steps back one row from the selection
 * and then back one position at a time until the adapter reports a focusable item, and the field
 * keeps that result until the key is released. On release the list jumps to that position, or,
 * when none was found, scrolls to the top, drops focus and posts an event asking the flash-sale
 * tab to take focus.
 */
package com.obtavel.tv.cloudgs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.adapter.abs.SpecialBaseMultiItemQuickAdapter;
import com.obtavel.tv.cloudgs.app.EventCommand;
import com.obtavel.tv.cloudgs.app.MessageEventData;

import org.greenrobot.eventbus.EventBus;

/**
 * 使用自定义实例继承TvRecyclerView
 * 处理遥控器向上键的焦点定位，
 * 可获取焦点的位置由对应的Adapter决定
 */
public class SpecialTvRecyclerView extends TvRecyclerView {
    private final String TAG = SpecialTvRecyclerView.class.getSimpleName();
    /**
     * Carries the target from the up key's ACTION_DOWN to its ACTION_UP; -1 means no target, so a
     * release with no earlier press hands focus to the tab.
     */
    private int upNextFocusPosition = -1, downNextFocusPosition = -1;

    public SpecialTvRecyclerView(Context context) {
        super(context);
    }

    public SpecialTvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTvRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reports every long press as handled, so holding a key triggers nothing extra.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Only the up key gets extra handling, and every event still reaches the base class
     * afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // The target is computed before the base class sees the event, so it starts from
                // the item that was selected when the key went down.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    upNextFocusPosition = findUpNextFocusPosition();
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Log.d(TAG, "upNextFocusPosition=" + upNextFocusPosition);
                    // Any negative value fails this test, including values below -1 when the
                    // adapter is not the special type.
                    if (upNextFocusPosition > -1) {
                        scrollToPositionWithOffset(upNextFocusPosition, 0, true);
                    } else {
                        // 已到顶部，焦点交还给标签栏
                        smoothScrollToPositionWithOffset(0, 0, false);
                        clearFocus();
                        clearAnimation();
                        EventBus.getDefault().post(new MessageEventData<>(EventCommand.EVENT_REQUEST_FOCUS, R.id.action_tab_flash_sale));
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns the position one row above the selection, moved further up to the nearest focusable
     * item when the adapter is a SpecialBaseMultiItemQuickAdapter. Example: span count 4 and a
     * selected span size of 1 give four per row, so from position 6 it tries 2, then 1 and 0, and
     * returns -1 if none is focusable. The cast throws unless the layout manager is a
     * V7GridLayoutManager.
     */
    private int findUpNextFocusPosition() {
        V7GridLayoutManager layoutManager = (V7GridLayoutManager) getLayoutManager();
        // Integer division of all spans by the selected item's span size gives items per row: span
        // size 2 of 4 means two per row.
        int currentItemPosition = getSelectedPosition(),
            lineSpanCount = layoutManager.getSpanCount() / layoutManager.getSpanSizeLookup().getSpanSize(getSelectedPosition()),
            beforeOtherItemPosition = -1;
        View currentItemView = layoutManager.findViewByPosition(currentItemPosition);
        int targetItemViewType = -1;
        if (currentItemView!=null)
            targetItemViewType =  layoutManager.getItemViewType(currentItemView);
        if (targetItemViewType>-1){
            // Walks back to the nearest laid-out item of another view type; positions with no view
            // are skipped, and the result is only written to the log.
            for (int p = currentItemPosition-1; p >=0; p--) {
                View otherView = layoutManager.findViewByPosition(p);
                if (otherView==null)    continue;
                int otherViewType = layoutManager.getItemViewType(otherView);
                if (otherViewType!=targetItemViewType) {
                    beforeOtherItemPosition = p;
                    break;
                }
            }
        }

        Log.d(TAG, "Up next, currentItemPosition="+currentItemPosition
                +", beforeOtherItemPosition="+beforeOtherItemPosition);
        int nextFocusPosition = currentItemPosition - lineSpanCount;
        if (getAdapter() instanceof SpecialBaseMultiItemQuickAdapter) {
            SpecialBaseMultiItemQuickAdapter specialAdapter = (SpecialBaseMultiItemQuickAdapter) getAdapter();
            while (nextFocusPosition>=0) {
                if (specialAdapter.isFocusableByPosition(nextFocusPosition))    {
                    break;
                }
                nextFocusPosition -= 1;
            }

        }
        return nextFocusPosition;
    }

    /**
     * Mirrors the up search downward: it starts one row below the selection and moves forward, and
     * with the special adapter it returns the item count when no later position is focusable.
     */
    private int findDownNextFocusPosition() {
        V7GridLayoutManager layoutManager = (V7GridLayoutManager) getLayoutManager();
        int currentItemPosition = getSelectedPosition(),
                lineSpanCount = layoutManager.getSpanCount() / layoutManager.getSpanSizeLookup().getSpanSize(getSelectedPosition()),
                beforeOtherItemPosition = -1;
        View currentItemView = layoutManager.findViewByPosition(currentItemPosition);
        int targetItemViewType = -1;
        if (currentItemView!=null)
            targetItemViewType =  layoutManager.getItemViewType(currentItemView);
        int itemCount = layoutManager.getItemCount();
        if (targetItemViewType>-1){
            for (int p = currentItemPosition+1;p < itemCount; p++) {
                View otherView = layoutManager.findViewByPosition(p);
                if (otherView==null)    continue;
                int otherViewType = layoutManager.getItemViewType(otherView);
                if (otherViewType!=targetItemViewType) {
                    beforeOtherItemPosition = p;
                    break;
                }
            }
        }
        Log.d(TAG, "Down next, currentItemPosition="+currentItemPosition
                +", beforeOtherItemPosition="+beforeOtherItemPosition);
        int nextFocusPosition = currentItemPosition + lineSpanCount;
        if (getAdapter() instanceof SpecialBaseMultiItemQuickAdapter) {
            SpecialBaseMultiItemQuickAdapter specialAdapter = (SpecialBaseMultiItemQuickAdapter) getAdapter();
            while (nextFocusPosition<itemCount) {
                if (specialAdapter.isFocusableByPosition(nextFocusPosition))    {
                    break;
                }
                nextFocusPosition += 1;
            }

        }
        return nextFocusPosition;
    }
}
