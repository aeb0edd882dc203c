/*
 * Binds search keys into checkable text cells whose size depends on the key. Single letters and
 * digits become squares sized from the parent width, and any other key fills the row width at a
 * fixed height. parentWidth starts at 0, so setParentWidth should be called before items are
 * bound.
 */
package com.obtavel.tv.cloudgs.adapter;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.entity.SearchKeyEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyAdapter extends BaseQuickAdapter<SearchKeyEntity,BaseViewHolder> {

    private int parentWidth;
    public void setParentWidth(int parentWidth){
        this.parentWidth = parentWidth;
    }

    public SearchKeyAdapter() {
        this(new ArrayList<SearchKeyEntity>());
    }

    private SearchKeyAdapter(List<SearchKeyEntity> data) {
        super(R.layout.activity_search_main_key,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchKeyEntity item) {
        AppCompatCheckedTextView tvSearchKey = helper.getView(R.id.text_search_key);
        ViewGroup.LayoutParams params = tvSearchKey.getLayoutParams();
        // matches needs the whole value to be one uppercase letter or digit, so "A" is square but
        // "AB" or "a" is not. Six squares share the width minus dp_60: with a 660 px parent and
        // dp_60 at 60 px, each side is (660 - 60) / 6 = 100 px.
        if(item.value.matches("[A-Z0-9]")){
            params.width = params.height = (parentWidth - mContext.getResources().getDimensionPixelSize(R.dimen.dp_60)) / 6;
        } else {
            // A recycled square key gets the layout's own size back.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_48);
        }
        helper.setText(R.id.text_search_key,item.value)
                .setChecked(R.id.text_search_key,item.isChecked);

        tvSearchKey.setTextSize(COMPLEX_UNIT_SP,item.icon != 0?16f:22f);
        int bottomDrawablePadding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_2);
        // Padding and icon are reset on every bind because views are recycled and an earlier icon
        // row may have set them; icon 0 clears it.
        tvSearchKey.setPaddingRelative(0,0,0,item.icon == 0 ? 0:bottomDrawablePadding);
        tvSearchKey.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.icon, 0, 0);

    }

}
