/*
 * Runs an on-screen search keyboard: clicks on the key grid edit a shared keyword buffer, copy it
 * into the keyword text and send it to the suggestion endpoint. Each answer becomes one flat list
 * of section headers and clickable category and brand rows for the suggestion grid. A callback is
 * kept only if its word still matches the buffer. Picking a category or brand starts the results
 * activity with that row's name and id. The key grid is filled only after its first layout pass
 * with a real width.
 */
package com.obtavel.tv.cloudgs.actions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectCallback;
import com.google.gson.annotations.SerializedName;
import com.lzy.okgo.model.Response;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.adapter.SearchBrandSuggestAdapter;
import com.obtavel.tv.cloudgs.adapter.SearchKeyAdapter;
import com.obtavel.tv.cloudgs.app.App;
import com.obtavel.tv.cloudgs.entity.SearchKeyEntity;
import com.obtavel.tv.cloudgs.entity.UserEntity;
import com.obtavel.tv.cloudgs.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: a key grid builds the keyword; the matching categories and brands are offered on the
 * right and open the search results.
 */
public class SearchMainActivity extends BaseLeanbackActivity {

    @BindView(R.id.text_search_keyword)
    AppCompatTextView keywordView;
    @BindView(R.id.search_key_recycler)
    TvRecyclerView keyRecyclerView;
    @BindView(R.id.search_suggest_recycler)
    TvRecyclerView suggestRecyclerView;

    private SearchKeyAdapter keyAdapter;
    private SearchBrandSuggestAdapter suggestAdapter;

    /**
     * The keyword being typed. Key clicks change it, and the suggestion callbacks compare the word
     * they sent against its current content.
     */
    private final StringBuilder keyword = new StringBuilder();

    /**
     * Clear empties the buffer, delete removes the last character and does nothing on an empty
     * buffer, and any other key appends its value; typing A, then B, then delete leaves "A". Every
     * click sends a new suggestion request, even one that changes nothing.
     */
    private final SimpleOnItemListener keyItemListener = new SimpleOnItemListener() {
        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            SearchKeyEntity entity = keyAdapter.getItem(position);
            if (entity == null) return;
            if (entity.icon == R.drawable.ic_search_key_clear) {
                keyword.setLength(0);
            } else if (entity.icon == R.drawable.ic_search_key_delete) {
                if (keyword.length() > 0) keyword.deleteCharAt(keyword.length() - 1);
            } else {
                keyword.append(entity.value);
            }
            keywordView.setText(keyword);
            requestSuggest(keyword.toString());
        }
    };

    private final SimpleOnItemListener suggestItemListener = new SimpleOnItemListener() {
        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            SearchKeyEntity entity = suggestAdapter.getItem(position);
            // Only ITEM_KEYWORD rows open results; a click on any other row type, such as a
            // section header, does nothing.
            if (entity == null || entity.getItemType() != SearchBrandSuggestAdapter.ITEM_KEYWORD) return;
            // The chosen name is the page title; the results are found by its id (type 1 a
            // category, 2 a brand).
            Intent intent = new Intent(SearchMainActivity.this, SearchResultManagerActivity.class);
            intent.putExtra(App.Key.KEY_EXTRA_DATA, entity.value);
            // A brand with id 15 sends 15 as KEY_EXTRA_ID and 0 as KEY_EXTRA_ID_2, and a category
            // sends the reverse, so at most one of the two ids is non-zero.
            intent.putExtra(App.Key.KEY_EXTRA_ID, entity.type == 2 ? entity.id : 0);
            intent.putExtra(App.Key.KEY_EXTRA_ID_2, entity.type == 1 ? entity.id : 0);
            // The state flag marks the passed value as a chosen name and not as a typed keyword.
            intent.putExtra(App.Key.KEY_EXTRA_STATE, true);
            // The shop logo this activity was given is passed on unchanged, or null if it had
            // none.
            intent.putExtra("shop.logo", getIntent().getStringExtra("shop.logo"));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_search_main_layout);
    }

    @Override
    protected void setupViews() {
        keyRecyclerView.setOnItemListener(keyItemListener);
        keyAdapter = new SearchKeyAdapter();
        // Six columns: letters and digits take one each, the clear and delete keys half a row.
        keyAdapter.setSpanSizeLookup((layoutManager, position) -> {
            SearchKeyEntity entity = keyAdapter.getItem(position);
            // With 6 columns, getSpanCount() / 2 gives 3, so the clear and delete keys share the
            // top row and the 36 letters and digits fill six rows of six; keys without an icon,
            // and missing items, take one span.
            return entity != null && entity.icon != 0 ? layoutManager.getSpanCount() / 2 : 1;
        });
        // The grid stays empty until the layout listener below supplies the keys.
        keyAdapter.bindToRecyclerView(keyRecyclerView);
        keyRecyclerView.setAdapter(keyAdapter);

        suggestRecyclerView.setOnItemListener(suggestItemListener);
        suggestAdapter = new SearchBrandSuggestAdapter();
        suggestAdapter.bindToRecyclerView(suggestRecyclerView);
        suggestRecyclerView.setAdapter(suggestAdapter);

        // Square keys are sized from the grid width, so the keys are set once it is laid out.
        keyRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = keyRecyclerView.getWidth();
                // A layout pass with zero width leaves the listener registered; the first pass
                // with a real width removes it, so the keys are built and sized only once.
                if (width > 0) {
                    keyRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The width is set before the data, so the key views created from the new data
                    // are sized from it.
                    keyAdapter.setParentWidth(width);
                    keyAdapter.setNewData(createKeys());
                    // Focus goes to the first key once it is laid out.
                    keyRecyclerView.scrollToPositionWithOffset(0, 0, true);
                }
            }
        });
    }

    /**
     * Builds 38 keys: clear and delete with their icons first, then A to Z, then 0 to 9.
     */
    private List<SearchKeyEntity> createKeys() {
        List<SearchKeyEntity> keys = new ArrayList<>();
        keys.add(new SearchKeyEntity(getString(R.string.label_search_key_clear), R.drawable.ic_search_key_clear));
        keys.add(new SearchKeyEntity(getString(R.string.label_search_key_delete), R.drawable.ic_search_key_delete));
        for (char c = 'A'; c <= 'Z'; c++) keys.add(new SearchKeyEntity(String.valueOf(c)));
        for (char c = '0'; c <= '9'; c++) keys.add(new SearchKeyEntity(String.valueOf(c)));
        return keys;
    }

    /**
     * Asks for the categories and brands matching the keyword; an empty keyword clears them.
     */
    private void requestSuggest(final String word) {
        // No request is made for an empty word, and a callback still on its way for an older word
        // is then dropped by the keyword check in that callback.
        if (TextUtils.isEmpty(word)) {
            suggestAdapter.setNewData(new ArrayList<>());
            return;
        }
        UserEntity userEntity = UserHelper.getUserData();
        // The club and partner numbers of the stored user are sent with every request.
        NetworkService.newInstance(this)
                .onPost("api/B2cTVShop/SearchTVKeywordSuggest")
                .addParams("ClubSN", userEntity.getClubSN())
                .addParams("PartnerSN", userEntity.getPartnerSN())
                .addParams("Keyword", word)
                .onPostRequest(new ObjectCallback<SuggestEntity>(SuggestEntity.class) {
                    @Override
                    public void onSuccess(Response<SuggestEntity> response) {
                        // An answer for a keyword that has changed since is dropped.
                        if (isFinishing() || !TextUtils.equals(word, keyword)) return;
                        SuggestEntity entity = response.body();
                        // Each section is a header followed by its items, with categories before
                        // brands, and a section with no entries gets no header; one category and
                        // two brands give five rows: header, category, header, brand, brand. A
                        // null body or empty lists leave the grid empty.
                        List<SearchKeyEntity> rows = new ArrayList<>();
                        if (entity != null && entity.categoryList != null && !entity.categoryList.isEmpty()) {
                            rows.add(new SearchKeyEntity(SearchBrandSuggestAdapter.ITEM_TAB, 0, 0, getString(R.string.label_search_category)));
                            for (CategorySuggest category : entity.categoryList) {
                                // Type 1 marks a category and type 2 a brand; the suggestion click
                                // reads this type to choose which id to send.
                                rows.add(new SearchKeyEntity(SearchBrandSuggestAdapter.ITEM_KEYWORD, 1, category.id, category.name));
                            }
                        }
                        if (entity != null && entity.brandList != null && !entity.brandList.isEmpty()) {
                            rows.add(new SearchKeyEntity(SearchBrandSuggestAdapter.ITEM_TAB, 0, 0, getString(R.string.label_search_brand)));
                            for (BrandSuggest brand : entity.brandList) {
                                rows.add(new SearchKeyEntity(SearchBrandSuggestAdapter.ITEM_KEYWORD, 2, brand.id, brand.name));
                            }
                        }
                        suggestAdapter.setNewData(rows);
                    }

                    @Override
                    public void onFailure(Response<SuggestEntity> response) {
                        // A failure for the current word clears the grid, so no suggestions for an
                        // older word are left on screen.
                        if (isFinishing() || !TextUtils.equals(word, keyword)) return;
                        suggestAdapter.setNewData(new ArrayList<>());
                    }
                });
    }

    /**
     * Gson fills these fields from the JSON names in the annotations; a list missing from the
     * answer stays null, which onSuccess checks.
     */
    private class SuggestEntity {
        @SerializedName("CategoryList")
        List<CategorySuggest> categoryList;

        @SerializedName("BrandList")
        List<BrandSuggest> brandList;
    }

    private class CategorySuggest {
        @SerializedName("CategoryId")
        int id;

        @SerializedName("CategoryName")
        String name;
    }

    private class BrandSuggest {
        @SerializedName("BrandId")
        int id;

        @SerializedName("BrandName")
        String name;
    }
}
