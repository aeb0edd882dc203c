/*
 * Drives the category tab of the home shell for a logged-in user against the local ApiServer,
 * checking the left menu, the goods pages it opens, paging on focus, retry after a failed load and
 * the brand strip. open() logs in, builds HomeManagerActivity, switches to the category tab and
 * waits for the first CategoryFragment to show 6 items. list() and count() look child fragments up
 * by their class-name tag, so they give null or -1 until a page has a view. Tests that call
 * editServerData() or apiServerDown() rely on AppTestCase to put the data and server address back
 * after each test.
 */
package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtavel.tv.cloudgs.*;
import com.obtavel.tv.cloudgs.adapter.CategoryAdapter;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;

import stubhost.AppStart;

public class CategoryManagerFragmentTest extends AppTestCase {

    /**
     * Set by open(); every helper below reads child fragments from it, so open() (directly or
     * through brands()) must run first in each test.
     */
    private Fragment manager;
    /**
     * Kept so a test can read the detail intent started from this activity.
     */
    private HomeManagerActivity home;

    /** The home shell (behind the expiry check) on its category tab; gives the menu. */
    private RecyclerView open() throws Exception {
        saveLoggedInUser();
        home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        home.switchTab(R.id.action_tab_category);
        manager = home.getSupportFragmentManager().findFragmentByTag(CategoryManagerFragment.class.getName());
        // The wait is on the item count, not the fragment, because the first category's goods
        // arrive asynchronously from the server.
        waitFor("first category", () -> count(CategoryFragment.class) == 6);
        return manager.getView().findViewById(R.id.category_menu_recycler);
    }

    private RecyclerView list(Class<?> page) {
        Fragment f = manager.getChildFragmentManager().findFragmentByTag(page.getName());
        // Null both before the fragment is added and before it has a view, so waitFor conditions
        // can poll from the start.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.catetory_views_recycler);
    }

    private int count(Class<?> page) {
        // -1 never equals an expected count, so a wait keeps polling while the page is missing.
        return list(page) == null ? -1 : list(page).getAdapter().getItemCount();
    }

    /** The name of the goods at an index of the page's data (a header not counted). */
    private String name(Class<?> page, int index) {
        // For CategoryBrandFragment the adapter count is one above the goods held: brand 5 with
        // its first 12 goods counts 13, and its 13th goods is data index 12 once the count is 14.
        return ((CategoryAdapter) list(page).getAdapter()).getItem(index).name;
    }

    private RecyclerView brands() throws Exception {
        // Adapter position 5 is the sixth menu entry, 品牌; focusing it, as a remote would, is what
        // swaps the content to CategoryBrandFragment.
        open().findViewHolderForAdapterPosition(5).itemView.requestFocus();
        waitFor("brand goods", () -> count(CategoryBrandFragment.class) == 10);
        // The brand strip is found inside the brand page's list, so it can only be looked up after
        // that page's goods have loaded.
        return list(CategoryBrandFragment.class).findViewById(R.id.catetory_brands_view);
    }

    @Test
    public void menuOpensCategoryAndBrandPages() throws Exception {
        assertEquals("[手机数码, 家用电器, 食品饮料, 美妆个护, 家居日用, 品牌]", AppStart.texts(open()).toString());
        assertEquals("星河X9 智能手机 5G全网通", name(CategoryFragment.class, 0));
        // Index 8 is the last goods row of a brand page that counts 10.
        assertEquals("[星河, 暖居, 果乡, 花颜]", AppStart.texts(brands()).toString());
        assertEquals("星河 智能台灯", name(CategoryBrandFragment.class, 8));
    }

    @Test
    public void loadMoreAppendsPage2() throws Exception {
        // A CategoryFragment is put in the content container by hand, under the class-name tag
        // that list() looks up, with the container width passed as parent.view.width.
        open();
        Bundle args = new Bundle(); // no category id, which CategoryFragment allows: all goods
        args.putInt("parent.view.width", manager.getView().findViewById(R.id.category_content_container).getWidth());
        manager.getChildFragmentManager().beginTransaction().replace(R.id.category_content_container,
                Fragment.instantiate(manager.getContext(), CategoryFragment.class.getName(), args), CategoryFragment.class.getName()).commitNow();
        // Page 1 holds 12 goods; focusing row 8 asks for page 2, which brings the count to 24.
        waitFor("page 1", () -> count(CategoryFragment.class) == 12);
        // Scrolling and pumping first makes sure row 8 is laid out, since
        // findViewHolderForAdapterPosition returns null for rows without a view.
        list(CategoryFragment.class).scrollToPosition(8);
        AppStart.pump(100);
        list(CategoryFragment.class).findViewHolderForAdapterPosition(8).itemView.requestFocus();
        waitFor("page 2", () -> count(CategoryFragment.class) == 24);
        // Index 12 is the first goods of page 2.
        assertEquals("果乡 每日坚果 30袋装", name(CategoryFragment.class, 12));
    }

    /** Focus on the goods at this adapter position, scrolled to, as the remote gives it: load-more may follow. */
    private void focus(Class<?> page, int position) throws Exception {
        list(page).scrollToPosition(position);
        AppStart.pump(100);
        list(page).findViewHolderForAdapterPosition(position).itemView.requestFocus();
    }

    @Test
    public void failedPagesAreAskedForAgain() throws Exception {
        open();
        // With the server unreachable the first page fails and the fragment shows an action_retry
        // view, which the wait polls for.
        apiServerDown(true);
        Bundle args = new Bundle(); // all goods
        args.putInt("parent.view.width", manager.getView().findViewById(R.id.category_content_container).getWidth());
        manager.getChildFragmentManager().beginTransaction().replace(R.id.category_content_container,
                Fragment.instantiate(manager.getContext(), CategoryFragment.class.getName(), args), CategoryFragment.class.getName()).commitNow();
        Fragment page = manager.getChildFragmentManager().findFragmentByTag(CategoryFragment.class.getName());
        waitFor("retry", () -> page.getView().findViewById(R.id.action_retry) != null);
        apiServerDown(false);
        // Retry is clicked only after the address points back at the server, so the repeated
        // request succeeds.
        page.getView().findViewById(R.id.action_retry).performClick();
        waitFor("page 1", () -> count(CategoryFragment.class) == 12);
        // A load-more on row 8 that fails must not block the next one: focusing row 9 once the
        // server is back asks for page 2 again.
        apiServerDown(true);
        focus(CategoryFragment.class, 8);
        AppStart.pump(1000);
        apiServerDown(false);
        focus(CategoryFragment.class, 9);
        waitFor("page 2", () -> count(CategoryFragment.class) == 24);
        assertEquals("果乡 每日坚果 30袋装", name(CategoryFragment.class, 12));
    }

    @Test
    public void brandClicksReplaceTheGoodsAndOpenTheOneClicked() throws Exception {
        // Brand 5 gets 13 goods copied from the first goods entry, one more than a page of 12, so
        // it has a second page; brand 6 gets none.
        JsonObject data = editServerData();
        JsonArray brands = data.getAsJsonArray("brands"), goods = data.getAsJsonArray("goods");
        brands.add(new JsonParser().parse("{\"id\": 5, \"name\": \"云锦\", \"py\": \"YJ\"}"));
        brands.add(new JsonParser().parse("{\"id\": 6, \"name\": \"空空\", \"py\": \"KK\"}")); // no goods
        for (int i = 1; i <= 13; i++) {
            JsonObject g = goods.get(0).getAsJsonObject().deepCopy();
            g.addProperty("id", 2000 + i);
            g.addProperty("name", "云锦 丝巾 " + i);
            g.addProperty("brand", 5);
            g.addProperty("cat", 5);
            goods.add(g);
        }
        RecyclerView strip = brands();
        // Strip position 4 is the fifth brand, the first of the two added above.
        strip.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitFor("brand 5", () -> count(CategoryBrandFragment.class) == 13);
        strip.findViewHolderForAdapterPosition(4).itemView.performClick(); // again: page 1 again
        AppStart.pump(1000);
        // Clicking the same brand again replaces the list with page 1, so the count stays 13
        // rather than growing.
        assertEquals(13, count(CategoryBrandFragment.class));
        assertEquals("云锦 丝巾 12", name(CategoryBrandFragment.class, 11));

        // The same fail-then-succeed sequence as failedPagesAreAskedForAgain, now on brand paging,
        // using rows 9 and 10.
        apiServerDown(true);
        focus(CategoryBrandFragment.class, 9);
        AppStart.pump(1000);
        apiServerDown(false);
        focus(CategoryBrandFragment.class, 10);
        waitFor("brand 5 page 2", () -> count(CategoryBrandFragment.class) == 14);
        assertEquals("云锦 丝巾 13", name(CategoryBrandFragment.class, 12));

        strip.findViewHolderForAdapterPosition(5).itemView.performClick(); // no goods: the empty view
        waitFor("empty view", () -> count(CategoryBrandFragment.class) == 2);
        // Strip position 1 is the second brand, 暖居; a count of 11 means 10 goods plus the extra
        // row.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("brand 2", () -> count(CategoryBrandFragment.class) == 11);
        assertEquals("暖居 变频空调 1.5匹", name(CategoryBrandFragment.class, 0));

        // The click starts the detail activity from home, with the goods wrapped by Parceler under
        // the goods extra.
        list(CategoryBrandFragment.class).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals("1007", ((GoodsEntity) Parcels.unwrap(details.getParcelableExtra("goods"))).id);
    }
}
