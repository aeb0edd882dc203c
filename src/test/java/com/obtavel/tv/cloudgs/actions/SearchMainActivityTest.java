/*
 * Tests the search screen's on-screen keyboard and suggestions. Typing a key fills the keyword,
 * suggestions load for it, and picking one starts the results screen with the expected extras. It
 * also checks that key rows rebound to another key reset the icon and size the clear and delete
 * keys use. keys() must run first in each test, because it creates the screen and waits for the
 * 38-key grid.
 */
package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavel.tv.cloudgs.*;
import com.obtavel.tv.cloudgs.app.App.Key;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import stubhost.AppStart;

public class SearchMainActivityTest extends AppTestCase {

    private SearchMainActivity search;

    private RecyclerView keys() throws Exception {
        saveLoggedInUser();
        // The shop logo extra is passed the way the home page's search tab passes it, and it must
        // be handed on unchanged to the results screen.
        search = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent().putExtra("shop.logo", "logo.png")).setup().get(); // as the home page's search tab
        RecyclerView keys = search.findViewById(R.id.search_key_recycler);
        // The grid holds 38 keys: clear at 0, delete at 1, then letters from 2. Reaching that
        // count means the adapter has been filled.
        waitFor("keys", () -> keys.getAdapter().getItemCount() == 38);
        return keys;
    }

    @Test
    public void typedKeywordSuggestsAndOpensResults() throws Exception {
        RecyclerView keys = keys();
        RecyclerView suggest = search.findViewById(R.id.search_suggest_recycler);
        // Position 25 is X, since 0 is clear, 1 is delete and 2 to 24 are A to W.
        keys.findViewHolderForAdapterPosition(25).itemView.performClick(); // X (after clear, delete, A-W)
        assertEquals("X", ((TextView) search.findViewById(R.id.text_search_keyword)).getText().toString());
        waitFor("suggestions", () -> AppStart.texts(suggest).toString().equals("[分类, 手机数码, 品牌, 星河, 果乡]"));
        // Position 3 is 星河, under the 品牌 header. The intent carries it as the data with ids 1 and
        // 0 and state true, the brand form of a results query.
        suggest.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("星河", 1, 0, true, "logo.png"), Arrays.asList(next.getStringExtra(Key.KEY_EXTRA_DATA),
                next.getIntExtra(Key.KEY_EXTRA_ID, -1), next.getIntExtra(Key.KEY_EXTRA_ID_2, -1),
                next.getBooleanExtra(Key.KEY_EXTRA_STATE, false), next.getStringExtra("shop.logo")));
    }

    /** Rows handed to another key, as the grid recycles them: the clear key's and A's. */
    @Test
    public void recycledKeyRowsDropTheIconAndTheSquare() throws Exception {
        RecyclerView keys = keys();
        // The clear key's row is rebound to B and A's row to delete, as the grid does when it
        // reuses rows.
        RecyclerView.ViewHolder clear = keys.findViewHolderForAdapterPosition(0), a = keys.findViewHolderForAdapterPosition(2);
        keys.getAdapter().bindViewHolder(clear, 3); // B
        keys.getAdapter().bindViewHolder(a, 1); // 删除
        TextView b = clear.itemView.findViewById(R.id.text_search_key), delete = a.itemView.findViewById(R.id.text_search_key);
        assertEquals("B", b.getText().toString());
        // Index 1 of the relative compound drawables is the top one. B must lose the clear key's
        // icon, while the delete row gains its own.
        assertNull(b.getCompoundDrawablesRelative()[1]);
        assertNotNull(delete.getCompoundDrawablesRelative()[1]);
        // On rebinding, the delete row must take full width and a dp_48 height, not keep A's size.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, delete.getLayoutParams().width);
        assertEquals(search.getResources().getDimensionPixelSize(R.dimen.dp_48), delete.getLayoutParams().height);
    }
}
