/*
 * Binds goods search results into cells of a four-column grid. Each thumbnail is sized from the
 * width passed to setParentViewWidth, which should be set before binding. Glide loads the first
 * thumbnail at that size, and the price, original price and isSecKill label are filled from the
 * GoodsEntity.
 */
package com.obtavel.tv.cloudgs.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<GoodsEntity,BaseViewHolder> {

    private int parentViewWidth;
    public void setParentViewWidth(int parentViewWidth){
        this.parentViewWidth = parentViewWidth;
    }

    public SearchResultAdapter() {
        this(new ArrayList<GoodsEntity>());
    }

    private SearchResultAdapter(List<GoodsEntity> data) {
        super(R.layout.fragment_search_result_goods_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsEntity item) {
        Resources resources = mContext.getResources();
        // Three dp_12 gaps fall between four columns; with a 1000 px parent and 12 px gaps, size
        // is (1000 - 36) / 4 = 241 px.
        int spaceTotal = resources.getDimensionPixelSize(R.dimen.dp_12) * 3;
        int size = (parentViewWidth - spaceTotal)/4;

        AppCompatImageView imageView = helper.getView(R.id.image_goods_thumbnail);
        imageView.getLayoutParams().height = size;
        // override(size) asks for a square bitmap matching the cell height, and centerCrop fills
        // that square.
        Glide.with(mContext).load(item.getFirstThumbnail()).apply(new RequestOptions().centerCrop().override(size)).into(imageView);

        String price = resources.getString(R.string.format_cny,item.price);
        int textSize = resources.getDimensionPixelSize(R.dimen.sp_10);
        helper.setText(R.id.text_goods_name,item.name)
                .setText(R.id.text_goods_price, ParseText.arrangeContentStyle(price,0,1,textSize,Typeface.BOLD))
                .setGone(R.id.text_goods_original_price,!TextUtils.equals(item.price,item.originalPrice))
                .setText(R.id.text_goods_original_price,resources.getString(R.string.format_cny,item.originalPrice))
                .setGone(R.id.text_state_sec_kill, item.isSecKill == 1);
        TextView tvOriginal = helper.getView(R.id.text_goods_original_price);
        // setFlags replaces every paint flag, so anti-aliasing has to be turned back on
        // afterwards.
        tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginal.getPaint().setAntiAlias(true);
    }
}
