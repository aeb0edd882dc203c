/*
 * Checks the flash-sale tab of the home screen: its rows, the goods they open, the focus links
 * between goods across tab rows, and the buy button that follows the sale state. showFlashSale()
 * launches home, presses right to reach the tab, waits for the list to show items and keeps it in
 * a field. row() scrolls to a position and idles the main looper so that position has a laid-out
 * view.
 */
package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.adapter.FlashSaleAdapter;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;

import org.junit.Test;
import org.parceler.Parcels;

import java.util.Arrays;

import stubhost.AppStart;

/** Rows of the flash-sale page: tab 今日必抢, 4 goods, tab 品牌特惠, 5 goods; the sale is running. */
public class FlashSaleFragmentTest extends HomeTestCase {

    private RecyclerView list;

    private HomeManagerActivity showFlashSale() throws Exception {
        HomeManagerActivity a = launchHome();
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor("flash-sale goods", () -> list(a, R.id.flash_sale_recycler) != null);
        list = list(a, R.id.flash_sale_recycler);
        return a;
    }

    @Test
    public void goodsShowAndOpenWithTheSaleId() throws Exception {
        HomeManagerActivity a = showFlashSale();
        assertTrue(AppStart.texts(list).containsAll(Arrays.asList("今日必抢", "星河X9 智能手机 5G全网通", "立即抢购")));
        // Row 0 is the 今日必抢 tab row, which starts nothing; row 1 is the first goods.
        row(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        row(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
        GoodsEntity goods = Parcels.unwrap(intent.getParcelableExtra("goods"));
        assertEquals("1001", goods.id);
        // Besides the goods id, the detail intent carries the sale's daId.
        assertEquals("DA2024001", goods.daId);
    }

    @Test
    public void sideFocusChainsTheGoodsPastTabRowsAndButtonsFollowTheState() throws Exception {
        showFlashSale();
        assertEquals(View.NO_ID, row(1).getNextFocusLeftId());
        assertEquals(row(2).getId(), row(1).getNextFocusRightId());
        assertEquals(row(1).getId(), row(2).getNextFocusLeftId());
        // The fourth goods links right past the tab row at position 5 to row 6, and row 6 links
        // back left to row 4, so focus skips tab rows.
        int rightOfFourth = row(4).getNextFocusRightId();
        assertEquals(R.id.text_tab_name, row(5).getId());
        assertEquals(row(6).getId(), rightOfFourth);
        assertEquals(row(4).getId(), row(6).getNextFocusLeftId());
        // Row 10, the last goods, has no right link.
        assertEquals(View.NO_ID, row(10).getNextFocusRightId());
        assertTrue(AppStart.texts(row(10)).contains("立即抢购"));
        ((FlashSaleAdapter) list.getAdapter()).setFlashActivityState(false);
        list.getAdapter().notifyDataSetChanged();
        assertTrue(AppStart.texts(row(10)).contains("开抢提醒"));
    }

    private View row(int position) {
        list.scrollToPosition(position);
        // idle() runs the layout posted by scrollToPosition; without it the view holder can be
        // missing.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
