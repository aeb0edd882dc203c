/*
 * Tests the results screen reached from search or the home page. It covers the tab title with its
 * total, opening a product, loading the next page when focus nears the end, re-sorting from the
 * side menu, and the empty view. open() launches with the extras a caller sends and waits until
 * the result fragment's list holds the expected count. list() and name() read that fragment's
 * RecyclerView and adapter, so both need open() to have run first.
 */
package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtavel.tv.cloudgs.*;
import com.obtavel.tv.cloudgs.adapter.SearchResultAdapter;
import com.obtavel.tv.cloudgs.app.App.Key;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;

import stubhost.AppStart;

public class SearchResultManagerActivityTest extends AppTestCase {

    private SearchResultManagerActivity page;

    /** Opens the results as SearchMainActivity (a brand: state true) or HomeFragment (a keyword) does. */
    private String open(String data, int brandId, boolean state, int count) throws Exception {
        saveLoggedInUser();
        page = Robolectric.buildActivity(SearchResultManagerActivity.class, new Intent().putExtra(Key.KEY_EXTRA_DATA, data)
                .putExtra(Key.KEY_EXTRA_ID, brandId).putExtra(Key.KEY_EXTRA_STATE, state).putExtra("shop.logo", "logo.png"))
                .setup().get();
        // Polled because results come from the server; list() is null until the fragment and its
        // view exist.
        waitFor("results", () -> list() != null && list().getAdapter().getItemCount() == count);
        return ((TextView) page.findViewById(R.id.text_tab_name)).getText().toString();
    }

    private RecyclerView list() {
        // The fragment is looked up by its class name used as the tag.
        Fragment f = page.getSupportFragmentManager().findFragmentByTag(SearchResultFragment.class.getName());
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.result_views_recycler);
    }

    private String name(int position) {
        return ((SearchResultAdapter) list().getAdapter()).getItem(position).name;
    }

    @Test
    public void brandResultsOpenAProduct() throws Exception {
        assertEquals("星河（共 9 件商品）", open("星河", 1, true, 9));
        // The first brand hit is goods 1001. The click sends it parcelled under "goods" and the
        // logo under "shop_logo", a different key from the "shop.logo" this screen received.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", ((GoodsEntity) Parcels.unwrap(next.getParcelableExtra("goods"))).id);
        assertEquals("logo.png", next.getStringExtra("shop_logo"));
    }

    @Test
    public void pagingAndSortCodes2And3() throws Exception {
        // An empty keyword lists all 30 goods, loaded 12 to a page.
        assertEquals("全部商品（共 30 件商品）", open("", 0, false, 12));
        list().scrollToPosition(8);
        AppStart.pump(100);
        // Focusing position 8 of the 12 loaded rows loads the next page. The count then grows to
        // 24, and position 12 is the first item of page 2.
        list().findViewHolderForAdapterPosition(8).itemView.requestFocus();
        waitFor("page 2", () -> list().getAdapter().getItemCount() == 24);
        assertEquals("果乡 每日坚果 30袋装", name(12));
        RecyclerView menu = page.findViewById(R.id.result_menu_recycler);
        // Menu entry 1 re-sorts by price and starts again from the first page, so the count drops
        // back to 12. Entry 2 then sorts newest first.
        menu.findViewHolderForAdapterPosition(1).itemView.requestFocus();
        waitFor("cheapest first", () -> name(0).equals("果乡 芒果干 500g"));
        assertEquals(12, list().getAdapter().getItemCount());
        menu.findViewHolderForAdapterPosition(2).itemView.requestFocus();
        waitFor("newest first", () -> name(0).equals("果乡 每日坚果 30袋装"));
    }

    @Test
    public void noHitsShowTheEmptyView() throws Exception {
        // With no hits the adapter still holds one item, the empty row, and the title shows a
        // total of 0.
        assertEquals("无此商品（共 0 件商品）", open("无此商品", 0, false, 1));
        waitFor("empty view", () -> AppStart.texts(list()).toString().equals("[暂无商品]"));
    }
}
