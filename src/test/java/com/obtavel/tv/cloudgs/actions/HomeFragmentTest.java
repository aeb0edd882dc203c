/*
 * Checks the home page list: the order of its section types, the goods, search and category routes
 * of its banner, tiles and items, and that a rebound tile keeps the image of its latest bind.
 * item() finds the nth adapter item of a given type and scrolls it into view. category() clicks
 * such an item, reads the arguments of the category page shown, and presses back so the next call
 * starts from home again. opened() takes the next started intent and checks the activity it
 * targets.
 */
package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.adapter.HomeAdapter;
import com.obtavel.tv.cloudgs.entity.FilterColumnEntity;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;

import org.junit.Test;
import org.parceler.Parcels;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubhost.AppStart;

public class HomeFragmentTest extends HomeTestCase {

    @Test
    public void homePageShowsItsSectionsAndOpensGoods() throws Exception {
        HomeManagerActivity a = launchHome();
        HomeAdapter adapter = (HomeAdapter) list(a, R.id.recyclerview).getAdapter();
        String types = "";
        // Only the last digit of each type is kept, so the whole list reads as one digit string.
        for (int i = 0; i < adapter.getItemCount(); i++) types += adapter.getItem(i).getItemType() % 10;
        // banner, tiles, ads, new goods, floors (title, ad, goods), more
        assertEquals("011111222253333333358444444544444458444444544444454444446", types);
        assertTrue(AppStart.texts(list(a, R.id.recyclerview)).contains("手机数码"));
        // The first item of type 1653 must open the goods held at adapter position 11.
        item(a, 1653, 0).performClick();
        GoodsEntity goods = Parcels.unwrap(opened(a, ProductDetailsActivity.class).getParcelableExtra("goods"));
        assertEquals(((GoodsEntity) adapter.getItem(11).data).id, goods.id);

        // a tile rebound while its earlier image is still loading keeps the image of its last bind
        BaseViewHolder tile = (BaseViewHolder) list(a, R.id.recyclerview).findViewHolderForAdapterPosition(1);
        FilterColumnEntity category = (FilterColumnEntity) adapter.getItem(1).data;
        String image = category.backgroundImage;
        // The first bind asks a local server that waits 1000 ms before answering with a PNG; the
        // second bind at once uses the original image.
        category.backgroundImage = answeringServer(1000, "image/png",
                Files.readAllBytes(Paths.get("stubs/server/files/logo.png"))) + "/late.png";
        adapter.bindViewHolder(tile, 1);
        category.backgroundImage = image;
        adapter.bindViewHolder(tile, 1);
        waitFor("tile image", () -> tile.itemView.getBackground() != null);
        Drawable shown = tile.itemView.getBackground();
        // Pumping 2000 ms lets the slow answer arrive; the background must still be the drawable
        // from the second bind.
        AppStart.pump(2000);
        assertSame(shown, tile.itemView.getBackground());
    }

    @Test
    public void eachLinkAndTileRoutes() throws Exception {
        HomeManagerActivity a = launchHome();
        // Banner page 0 opens the flash-sale tab; back returns home before the next banner page is
        // tried.
        banner(a, 0);
        assertTrue(page(a) instanceof FlashSaleFragment);
        press(a, KeyEvent.KEYCODE_BACK);
        banner(a, 1);
        Intent product = opened(a, ProductDetailsActivity.class);
        assertEquals("1002", ((GoodsEntity) Parcels.unwrap(product.getParcelableExtra("goods"))).id);
        banner(a, 2);
        // Banner page 2 searches for 耳机 with brand 0; the first type-1652 item then searches with
        // no keyword and brand 1.
        assertSearch(a, "耳机", 0);
        item(a, 1652, 0).performClick();
        assertSearch(a, "", 1);
        assertEquals(2, category(a, 1652, 1).getInt("category.id"));
        // The third type-1652 item gives category.id 0 and the fourth none at all, so absent and 0
        // are told apart by containsKey.
        assertEquals(0, category(a, 1652, 2).getInt("category.id"));
        assertFalse(category(a, 1652, 3).containsKey("category.id"));
        Bundle tile = category(a, 1651, 1);
        // A type-1651 tile also sets from.home.
        assertTrue(tile.getInt("category.id") == 2 && tile.getBoolean("from.home"));
        assertEquals(3, category(a, 1438, 1).getInt("category.id"));
        assertEquals(-1, category(a, 1656, 0).getInt("category.id"));
    }

    private static void assertSearch(HomeManagerActivity a, String keyword, int brand) {
        Intent search = opened(a, SearchResultManagerActivity.class);
        assertEquals(keyword, search.getStringExtra("zol.tv.cloudgs.KEY_EXTRA_DATA"));
        assertEquals(brand, search.getIntExtra("zol.tv.cloudgs.KEY_EXTRA_ID", -1));
        // The default passed is true, so the extra must be present and false to pass.
        assertFalse(search.getBooleanExtra("zol.tv.cloudgs.KEY_EXTRA_STATE", true));
        assertEquals(a.shopLogo, search.getStringExtra("shop.logo"));
    }

    /** Clicks the item, expects the category page, goes back home and returns the page's arguments. */
    private static Bundle category(HomeManagerActivity a, int type, int nth) {
        item(a, type, nth).performClick();
        assertTrue(page(a) instanceof CategoryManagerFragment);
        Bundle arguments = page(a).getArguments();
        press(a, KeyEvent.KEYCODE_BACK);
        return arguments;
    }

    private static void banner(HomeManagerActivity a, int page) {
        View banner = item(a, 1650, 0);
        ((ViewPager) ((ViewGroup) banner).getChildAt(0)).setCurrentItem(page, false);
        banner.performClick();
    }

    private static View item(HomeManagerActivity a, int type, int nth) {
        RecyclerView list = list(a, R.id.recyclerview);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        int position = 0;
        // n counts matches already passed, and n++ runs only on matching positions because ||
        // short-circuits; for nth 1 the first match leaves n at 1 and moves on, and the second
        // match stops the loop.
        for (int n = 0; adapter.getItem(position).getItemType() != type || n++ < nth; ) position++;
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent opened(HomeManagerActivity a, Class<?> activity) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call checks
        // the next start in order.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
