/*
 * Binds goods entities to a four-column grid, sizing each square thumbnail from the width passed
 * to setParentViewWidth, so that width must be set before rows bind. convert loads the thumbnail
 * with Glide and fills in the name and the styled price. It shows the struck-through original
 * price and the sec-kill label only when the item calls for them. onBindViewHolder adds up-focus
 * wiring toward the category tab after the base binding runs.
 */
package com.obtavel.tv.cloudgs.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;
import com.obtavel.tv.cloudgs.util.ParseText;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {

    private int parentViewWidth;

    public CategoryAdapter(List<GoodsEntity> data) {
        super(R.layout.fragment_category_goods_item, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
        // When the list has no header, every bound item's up focus goes to the category tab, not
        // just the first row's.
        if (getHeaderLayoutCount() == 0) {
            holder.itemView.setNextFocusUpId(R.id.action_tab_category);
        }
    }

    public void setParentViewWidth(int parentViewWidth) {
        this.parentViewWidth = parentViewWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsEntity item) {
        Resources resources = mContext.getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.dp_12);
        // Four columns with three gaps between them: a parent width of 1000 px and a padding of 12
        // give (1000 - 36) / 4 = 241, used as both thumbnail height and load size.
        int width = (parentViewWidth - padding * 3) / 4;

        AppCompatImageView imageView = helper.getView(R.id.image_goods_thumbnail);
        imageView.getLayoutParams().height = width;
        // 不使用占位图片
        @SuppressLint("CheckResult")
        RequestOptions options = new RequestOptions().centerCrop().override(width);
        Glide.with(mContext)
                .load(item.getFirstThumbnail())
                .apply(options)
                .into(imageView);

        String price = resources.getString(R.string.format_cny, item.price);
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.sp_12);
        // setGone shows the original price only when its text differs from the current price, and
        // the sec-kill label only when isSecKill is 1.
        helper
                .setText(R.id.text_goods_name, item.name)
                .setText(R.id.text_goods_price, ParseText.arrangeContentStyle(price, 0, 1, dimensionPixelSize, Typeface.BOLD))
                .setGone(R.id.text_goods_original_price, !TextUtils.equals(item.price, item.originalPrice))
                .setText(R.id.text_goods_original_price, resources.getString(R.string.format_cny, item.originalPrice))
                .setGone(R.id.text_state_sec_kill, item.isSecKill == 1);

        TextView originalPrice = helper.getView(R.id.text_goods_original_price);
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on after
        // it.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.getPaint().setAntiAlias(true);
    }
}
