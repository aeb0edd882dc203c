package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.obtavel.tv.cloudgs.*;
import com.obtavel.tv.cloudgs.adapter.CategoryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubhost.AppStart;

public class CategoryManagerFragmentTest extends AppTestCase {

    private Fragment manager;

    /** The home shell (behind the expiry check) on its category tab; gives the menu. */
    private RecyclerView open() throws Exception {
        saveLoggedInUser();
        HomeManagerActivity home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        home.switchTab(R.id.action_tab_category);
        manager = home.getSupportFragmentManager().findFragmentByTag(CategoryManagerFragment.class.getName());
        waitFor("first category", () -> count(CategoryFragment.class) == 6);
        return manager.getView().findViewById(R.id.category_menu_recycler);
    }

    private RecyclerView list(Class<?> page) {
        Fragment f = manager.getChildFragmentManager().findFragmentByTag(page.getName());
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.catetory_views_recycler);
    }

    private int count(Class<?> page) {
        return list(page) == null ? -1 : list(page).getAdapter().getItemCount();
    }

    private String name(Class<?> page, int position) {
        return ((CategoryAdapter) list(page).getAdapter()).getItem(position).name;
    }

    private RecyclerView brands() throws Exception {
        open().findViewHolderForAdapterPosition(5).itemView.requestFocus();
        waitFor("brand goods", () -> count(CategoryBrandFragment.class) == 10);
        return list(CategoryBrandFragment.class).findViewById(R.id.catetory_brands_view);
    }

    @Test
    public void menuOpensCategoryAndBrandPages() throws Exception {
        assertEquals("[手机数码, 家用电器, 食品饮料, 美妆个护, 家居日用, 品牌]", AppStart.texts(open()).toString());
        assertEquals("星河X9 智能手机 5G全网通", name(CategoryFragment.class, 0));
        assertEquals("[星河, 暖居, 果乡, 花颜]", AppStart.texts(brands()).toString());
        assertEquals("星河 智能台灯", name(CategoryBrandFragment.class, 9));
    }

    @Test
    public void loadMoreAppendsPage2() throws Exception {
        open();
        Bundle args = new Bundle(); // no category id, which CategoryFragment allows: all goods
        args.putInt("parent.view.width", manager.getView().findViewById(R.id.category_content_container).getWidth());
        manager.getChildFragmentManager().beginTransaction().replace(R.id.category_content_container,
                Fragment.instantiate(manager.getContext(), CategoryFragment.class.getName(), args), CategoryFragment.class.getName()).commitNow();
        waitFor("page 1", () -> count(CategoryFragment.class) == 12);
        list(CategoryFragment.class).scrollToPosition(8);
        AppStart.pump(100);
        list(CategoryFragment.class).findViewHolderForAdapterPosition(8).itemView.requestFocus();
        waitFor("page 2", () -> count(CategoryFragment.class) == 24);
        assertEquals("果乡 每日坚果 30袋装", name(CategoryFragment.class, 12));
    }

    @Test
    public void brandSwitchStartsAtPage1() throws Exception {
        RecyclerView brands = brands();
        brands.findViewHolderForAdapterPosition(0).itemView.performClick(); // same brand: its empty page 2
        AppStart.pump(1000);
        brands.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("second brand", () -> name(CategoryBrandFragment.class, 1).startsWith("暖居"));
        assertEquals(11, count(CategoryBrandFragment.class));
    }
}
