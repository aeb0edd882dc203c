/*
 * Lists category menu entries as text labels and points the first row's up focus at the category
 * tab before the base binding runs.
 */
package com.obtavel.tv.cloudgs.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.entity.CategoryMenuEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryMenuAdapter extends BaseQuickAdapter<CategoryMenuEntity, BaseViewHolder> {

    public CategoryMenuAdapter() {
        this(new ArrayList<CategoryMenuEntity>());
    }

    private CategoryMenuAdapter(List<CategoryMenuEntity> data) {
        super(R.layout.fragment_category_menu_item, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        // Other rows are reset to 0 because a recycled holder may still carry the first row's up
        // target.
        if (positions == 0) {
            holder.itemView.setNextFocusUpId(R.id.action_tab_category);
        } else {
            holder.itemView.setNextFocusUpId(0);
        }
        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryMenuEntity item) {
        // Only the label text is bound for each entry.
        helper.setText(R.id.text_menu_label, item.name);
    }
}
