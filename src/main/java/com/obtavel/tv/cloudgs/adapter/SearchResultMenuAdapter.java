/*
 * Binds menu entries as checkable labels, using one layout for every row. The name becomes the
 * text and the entity's isChecked flag becomes the checked state, so changing the selection means
 * updating the entity and rebinding the row.
 */
package com.obtavel.tv.cloudgs.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.entity.SearchResultMenuEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultMenuAdapter extends BaseQuickAdapter<SearchResultMenuEntity,BaseViewHolder> {

    public SearchResultMenuAdapter() {
        this(new ArrayList<SearchResultMenuEntity>());
    }

    private SearchResultMenuAdapter(List<SearchResultMenuEntity> data) {
        super(R.layout.activity_search_result_menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultMenuEntity item) {
        helper.setText(R.id.text_menu_label,item.name).setChecked(R.id.text_menu_label,item.isChecked);
    }
}
