/*
 * Shows a flash-sale list of featured goods, goods and tab rows, and links left and right focus
 * across it so that moving sideways skips tab rows. getItemCount fills itemIds, mapping each
 * non-tab data index to a random view id, the first time it runs with the map empty.
 * onBindViewHolder then gives each focusable row its id and points its left and right focus at the
 * nearest rows that have ids. setFlashActivityState switches button labels and gradients between
 * the running and advance-notice looks, so it has to be set before rows bind.
 */
package com.obtavel.tv.cloudgs.adapter;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.adapter.abs.SpecialBaseMultiItemQuickAdapter;
import com.obtavel.tv.cloudgs.entity.CommonMultiItemEntity;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;
import com.obtavel.tv.cloudgs.util.ParseText;
import com.obtavel.tv.cloudgs.view.FancyButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlashSaleAdapter extends SpecialBaseMultiItemQuickAdapter<CommonMultiItemEntity, BaseViewHolder> {

    public static final int ITEM_CHOICENESS = 1050;
    public static final int ITEM_GOODS = 1051;
    public static final int ITEM_TAB = 1052;

    /**
     * Keys are data indexes, not adapter positions, and tab rows get no entry.
     */
    private final SparseIntArray itemIds;
    private final Random random;

    private boolean isUnderway;

    public FlashSaleAdapter() {
        this(new ArrayList<>());
    }

    private FlashSaleAdapter(List<CommonMultiItemEntity> data) {
        super(data);
        itemIds = new SparseIntArray();
        random = new Random();
        addItemType(ITEM_CHOICENESS, R.layout.fragment_flash_sale_choiceness_item);
        addItemType(ITEM_GOODS, R.layout.fragment_flash_sale_goods_item);
        addItemType(ITEM_TAB, R.layout.fragment_flash_sale_tab);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // The map is built only while empty, so later calls keep the ids and the positions from
        // that first fill.
        if (itemIds.size() == 0) {
            CommonMultiItemEntity item;
            for (int i = 0; i < count; i++) {
                // super.getItem returns null for indexes past the data, such as header or footer
                // slots counted in the total, and the null check skips them.
                item = super.getItem(i);
                if (item != null && item.getItemType() != ITEM_TAB) {
                    // nextInt(Integer.MAX_VALUE) is never negative, so an id never equals
                    // View.NO_ID, which is -1.
                    itemIds.put(i, random.nextInt(Integer.MAX_VALUE));
                }
            }
        }
        return count;
    }

    /**
     * Walks leftward until a row with an id turns up, returning View.NO_ID once the index drops
     * below 0. With rows tab, goods, tab, goods, a search starting at index 2 skips the tab and
     * returns the id of index 1.
     */
    private int findPreviousLeftFocusIdByPosition(int position) {
        if (position < 0) return View.NO_ID;
        int id = itemIds.get(position, View.NO_ID);
        if (id == View.NO_ID) {
            return findPreviousLeftFocusIdByPosition(position - 1);
        }
        return id;
    }

    /**
     * Mirrors the left search, walking rightward and stopping at getItemCount, which also fills
     * itemIds if it is still empty.
     */
    private int findNextRightFocusIdByPosition(int position) {
        if (position >= getItemCount()) return View.NO_ID;
        int id = itemIds.get(position, View.NO_ID);
        if (id == View.NO_ID) {
            return findNextRightFocusIdByPosition(position + 1);
        }
        return id;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
        // Turns the adapter position into a data index so it matches the keys of itemIds.
        positions = positions - getHeaderLayoutCount();
        if (holder.itemView.isFocusable()) {
            // A row with no entry gets id 0 here, the SparseIntArray default.
            holder.itemView.setId(itemIds.get(positions));
            // View.NO_ID leaves that sideways move to the default focus search.
            holder.itemView.setNextFocusLeftId(findPreviousLeftFocusIdByPosition(positions - 1));
            holder.itemView.setNextFocusRightId(findNextRightFocusIdByPosition(positions + 1));
        }
    }

    public void setFlashActivityState(boolean underway) {
        isUnderway = underway;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonMultiItemEntity item) {
        Resources resources = mContext.getResources();
        // Red gradient while the sale is running, green before it starts.
        int startColor = ContextCompat.getColor(mContext,
                isUnderway ? R.color.fancy_gradient_red_start :
                        R.color.fancy_gradient_green_start);
        int endColor = ContextCompat.getColor(mContext,
                isUnderway ? R.color.fancy_gradient_red_end :
                        R.color.fancy_gradient_green_end);

        String price;
        GoodsEntity content;
        switch (helper.getItemViewType()) {
            case ITEM_CHOICENESS:
                content = (GoodsEntity) item.data;

                price = resources.getString(R.string.format_cny, content.price);
                String origin = resources.getString(R.string.format_cny, content.originalPrice);
                int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.sp_12);
                // setVisible hides the original price but keeps its space in featured rows, while
                // goods rows below collapse it with setGone.
                helper
                        .setText(R.id.text_goods_name, content.name)
                        .setText(R.id.text_goods_original_price, ParseText.arrangeContentStyle(origin, 0, 1, dimensionPixelSize, Typeface.NORMAL))
                        .setVisible(R.id.text_goods_original_price, !TextUtils.equals(content.price, content.originalPrice))
                        .setText(R.id.text_goods_price, ParseText.arrangeContentStyle(price, 0, 1, dimensionPixelSize, Typeface.BOLD));
                TextView originalPrice = helper.getView(R.id.text_goods_original_price);
                // setFlags replaces every paint flag, so anti-aliasing is set again right after.
                originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPrice.getPaint().setAntiAlias(true);

                AppCompatImageView choice_thumb = helper.getView(R.id.image_goods_thumbnail);
                // The featured thumbnail loads with no size or crop options, unlike goods rows.
                Glide.with(mContext)
                        .load(content.getFirstThumbnail())
                        .into(choice_thumb);
                FancyButton choice_downOrAdvance = helper.getView(R.id.promptly_shopping);
                // The button reads promptly-shopping while the sale runs and advance-notice
                // otherwise, with one gradient used for both the normal and focused states.
                choice_downOrAdvance.setText(isUnderway ?
                        R.string.label_promptly_shopping : R.string.label_advance_notice);
                choice_downOrAdvance.setBackgroundGradientColor(startColor, endColor);
                choice_downOrAdvance.setBackgroundGradientFocusColor(startColor, endColor);
                break;
            case ITEM_GOODS:
                content = (GoodsEntity) item.data;
                price = mContext.getResources().getString(R.string.format_cny, content.price);
                String originPrice = mContext.getResources().getString(R.string.format_cny, content.originalPrice);
                int dimensionPixelSizeSp = mContext.getResources().getDimensionPixelSize(R.dimen.sp_12);
                helper
                        .setText(R.id.text_goods_name, content.name)
                        .setGone(R.id.text_goods_original_price, !TextUtils.equals(content.price, content.originalPrice))
                        .setText(R.id.text_goods_original_price, ParseText.arrangeContentStyle(originPrice, 0, 1, dimensionPixelSizeSp, Typeface.NORMAL))
                        .setText(R.id.text_goods_price, ParseText.arrangeContentStyle(price, 0, 1, dimensionPixelSizeSp, Typeface.BOLD));

                TextView goods_originPrice = helper.getView(R.id.text_goods_original_price);
                goods_originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                goods_originPrice.getPaint().setAntiAlias(true);

                int goods_padding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_12);
                // The width is read from the RecyclerView at bind time, split into four columns
                // with three gaps: 1000 px and a padding of 12 give 241, used as thumbnail height
                // and load size.
                int flash_sale_goods_width = (getRecyclerView().getWidth() - goods_padding * 3) / 4;

                AppCompatImageView goodsThumbnail = helper.getView(R.id.image_goods_thumbnail);
                goodsThumbnail.getLayoutParams().height = flash_sale_goods_width;

                Glide.with(mContext)
                        .load(content.getFirstThumbnail())
                        .apply(new RequestOptions().centerCrop().override(flash_sale_goods_width))
                        .into(goodsThumbnail);

                FancyButton goods_downOrAdvance = helper.getView(R.id.action_advance_notice);
                goods_downOrAdvance.setText(isUnderway ?
                        R.string.label_promptly_shopping : R.string.label_advance_notice);
                goods_downOrAdvance.setBackgroundGradientColor(startColor, endColor);
                goods_downOrAdvance.setBackgroundGradientFocusColor(startColor, endColor);
                break;
            case ITEM_TAB:
                // Tab rows carry their label text directly as item data.
                helper
                        .setText(R.id.text_tab_name, (CharSequence) item.data);
                break;
            default:
                break;
        }
    }

}
