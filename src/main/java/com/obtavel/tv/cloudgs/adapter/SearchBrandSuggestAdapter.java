/*
 * Binds search suggestion rows of two kinds in one list. Each SearchKeyEntity's item type picks a
 * layout registered in the constructor, and convert fills the row by that same type: tab rows show
 * only the value, while keyword rows show the value and its checked state.
 */
package com.obtavel.tv.cloudgs.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.entity.SearchKeyEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchBrandSuggestAdapter extends BaseMultiItemQuickAdapter<SearchKeyEntity,BaseViewHolder> {

    public static final int ITEM_TAB = 1055;
    public static final int ITEM_KEYWORD = 1056;


    public SearchBrandSuggestAdapter() {
        this(new ArrayList<SearchKeyEntity>());
    }

    private SearchBrandSuggestAdapter(List<SearchKeyEntity> data) {
        super(data);
        // Each entry's reported item type must be one of these two constants to get a layout, and
        // a type that matches neither case binds nothing.
        addItemType(ITEM_TAB,R.layout.activity_search_main_tab);
        addItemType(ITEM_KEYWORD,R.layout.activity_search_main_keyword);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchKeyEntity item) {
        switch (helper.getItemViewType()){
            case ITEM_TAB:
                helper.setText(R.id.text_tab_name,item.value);
                break;
            case ITEM_KEYWORD:
                helper.setText(R.id.text_search_key,item.value)
                        .setChecked(R.id.text_search_key,item.isChecked);
                break;
            default:
                break;
        }
    }
}
