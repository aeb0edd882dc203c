/*
 * Binds the home page list, switching in convert on each item's view type to fill banners,
 * category and brand tiles, featured and regular goods, and tabs from the entity the item carries.
 * Every tile size comes from parentViewWidth and the 12dp gap, so setParentViewWidth has to be
 * called before rows bind. Images load through Glide, center-cropped to the computed sizes. Footer
 * rows match no case and get nothing beyond their layout.
 */
package com.obtavel.tv.cloudgs.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.entity.AdvertisementEntity;
import com.obtavel.tv.cloudgs.entity.BannerEntity;
import com.obtavel.tv.cloudgs.entity.CommonMultiItemEntity;
import com.obtavel.tv.cloudgs.entity.FilterColumnEntity;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;
import com.obtavel.tv.cloudgs.entity.HomeFloorEntity;
import com.obtavel.tv.cloudgs.util.ParseText;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<CommonMultiItemEntity, BaseViewHolder> {

    public static final int ITEM_BANNER = 1650;
    public static final int ITEM_CATEGORY = 1651;
    public static final int ITEM_BRAND = 1652;
    public static final int ITEM_CHOICENESS = 1653;
    public static final int ITEM_GOODS = 1654;
    public static final int ITEM_TAB = 1655;
    public static final int ITEM_FOOTER = 1656;

    public static final int ITEM_SINGLE_BANNER = 1438;

    /**
     * Width in pixels of the list's parent and the base of every tile size; it stays 0 until
     * setParentViewWidth is called.
     */
    private int parentViewWidth;

    public HomeAdapter() {
        this(new ArrayList<>());
    }

    private HomeAdapter(List<CommonMultiItemEntity> data) {
        super(data);
        addItemType(ITEM_BANNER, R.layout.fragment_home_banner);
        addItemType(ITEM_SINGLE_BANNER, R.layout.banner_common_image);
        addItemType(ITEM_CATEGORY, R.layout.fragment_home_category_item);
        addItemType(ITEM_BRAND, R.layout.fragment_home_brand_item);
        addItemType(ITEM_CHOICENESS, R.layout.fragment_home_choiceness_item);
        addItemType(ITEM_GOODS, R.layout.fragment_home_goods_item);
        addItemType(ITEM_TAB, R.layout.fragment_home_tab);
        addItemType(ITEM_FOOTER, R.layout.fragment_home_footer);
    }

    public void setParentViewWidth(int parentViewWidth) {
        this.parentViewWidth = parentViewWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonMultiItemEntity item) {
        // Gap between tiles, used as the column spacing in each width formula below.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_12);
        int height;
        FilterColumnEntity filterColumnEntity;
        AdvertisementEntity advertisementEntity;
        GoodsEntity currentGoods;
        // The view type picks both the branch and the class that item.data is cast to.
        switch (helper.getItemViewType()) {
            case ITEM_SINGLE_BANNER:
                // Single banners take their image from the floor entity's advImage.
                HomeFloorEntity content = (HomeFloorEntity) item.data;

                AppCompatImageView single_image = helper.getView(R.id.home_banner_image);

                // A single banner is a fixed 160dp tall and loads at the full parent width.
                int single_height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_160);
                single_image.getLayoutParams().height = single_height;
                RequestOptions options = new RequestOptions().centerCrop().override(parentViewWidth, single_height);
                Glide.with(mContext)
                        .load(content.advImage)
                        .apply(options)
                        .into(single_image);
                break;
            case ITEM_BANNER:
                BGABanner bgaBanner = helper.getView(R.id.home_banner_container);
                height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_268);
                // The banner container is a fixed 268dp tall, and each page image gets the parent
                // width and that height in both its layout params and its load size.
                bgaBanner.getLayoutParams().height = height;
                // The banner adapter is set again on every bind, and the lambda reads height and
                // parentViewWidth for each page it fills.
                bgaBanner.setAdapter((BGABanner.Adapter<ViewGroup, BannerEntity>) (banner, itemView, model, positions) -> {
                    // A null model returns early and leaves that page's image untouched.
                    if (model == null) {
                        return;
                    }
                    AppCompatImageView imageView = itemView.findViewById(R.id.home_banner_image);

                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = parentViewWidth;
                    layoutParams.height = height;

                    // 不使用占位图片
                    @SuppressLint("CheckResult") RequestOptions options_banner = new RequestOptions()
                            .centerCrop().override(parentViewWidth, height);
                    Glide.with(mContext)
                            .load(model.thumbnail)
                            .apply(options_banner)
                            .into(imageView);
                });
                // item.data is passed as a raw list of banner entities with no tips list.
                bgaBanner.setData(R.layout.banner_common_image, (List) item.data, null);
                break;
            case ITEM_CATEGORY:
                filterColumnEntity = (FilterColumnEntity) item.data;
                AppCompatTextView textView = helper.getView(R.id.text_category_name);
                // Only #RRGGBB or #AARRGGBB strings reach Color.parseColor; any other value leaves
                // the text colour unchanged.
                if (!TextUtils.isEmpty(filterColumnEntity.fontColor) &&
                        filterColumnEntity.fontColor.matches("(#[A-Fa-f0-9]{6}|#[A-Fa-f0-9]{8})")) {
                    textView.setTextColor(Color.parseColor(filterColumnEntity.fontColor));
                }
                textView.setText(filterColumnEntity.name);
                // Six columns with five gaps: 1000 px and a padding of 12 give (1000 - 60) / 6 =
                // 156.
                int categoryWidth = (parentViewWidth - padding * 5) / 6;
                // 不使用默认占位背景
                @SuppressLint("CheckResult") final RequestOptions options_category = new RequestOptions()
                        .centerCrop().override(categoryWidth, categoryWidth / 16 * 9);
                // The load height divides before it multiplies, so 156 / 16 = 9 and 9 * 9 = 81
                // rather than about 88. The result becomes the tile's background, not an image
                // view's content.
                Glide.with(mContext)
                        .asDrawable()
                        .load(filterColumnEntity.backgroundImage)
                        .apply(options_category)
                        // Tied to the tile's view, so a new load for a recycled tile clears the one
                        // still pending from its earlier category.
                        .into(new CustomViewTarget<View, Drawable>(helper.itemView) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The decoded drawable becomes the background of the whole tile.
                                helper.itemView.setBackground(resource);
                            }

                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {
                                // With no placeholder configured, this clears the tile's
                                // background when the load is cleared.
                                helper.itemView.setBackground(placeholder);
                            }

                            // A failed load does nothing, so the tile keeps its current
                            // background.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }
                        });
                break;
            case ITEM_BRAND:
                advertisementEntity = (AdvertisementEntity) item.data;
                AppCompatImageView imageView = helper.getView(R.id.image_brand_icon);
                // The brand background is set only for values starting with #; otherwise the tile
                // keeps its current background.
                if (!TextUtils.isEmpty(advertisementEntity.backgroundColor) &&
                        advertisementEntity.backgroundColor.startsWith("#")) {
                    helper.itemView.setBackgroundColor(Color.parseColor(advertisementEntity.backgroundColor));
                }
                // Four columns: 1000 px gives 241, and the load height is 241 / 16 * 9 = 15 * 9 =
                // 135. The icon view's own size is left to its layout.
                int brandWidth = (parentViewWidth - padding * 3) / 4;

                RequestOptions requestOptions_brand = new RequestOptions()
                        .centerCrop().override(brandWidth, brandWidth / 16 * 9);
                Glide.with(mContext)
                        .load(advertisementEntity.image)
                        .apply(requestOptions_brand)
                        .into(imageView);
                break;
            case ITEM_CHOICENESS:
                currentGoods = (GoodsEntity) item.data;
                String choice_price = mContext.getResources().getString(R.string.format_cny, currentGoods.price);
                // Featured prices use a 10sp size, against 14sp for regular goods.
                int dimensionPixelSizeSp = mContext.getResources().getDimensionPixelSize(R.dimen.sp_10);
                helper
                        .setText(R.id.text_goods_name, currentGoods.name)
                        .setText(R.id.text_goods_price, ParseText.arrangeContentStyle(choice_price, 0, 1, dimensionPixelSizeSp, Typeface.BOLD));

                // Half a goods column: 241 / 2 = 120 for a 1000 px parent, used as the square
                // thumbnail's height and load size.
                int choice_goods_width = (parentViewWidth - padding * 3) / 4 / 2;

                AppCompatImageView choice_thumb = helper.getView(R.id.image_goods_thumbnail);
                choice_thumb.getLayoutParams().height = choice_goods_width;

                RequestOptions requestOptions_choice = new RequestOptions().centerCrop().override(choice_goods_width);
                Glide.with(mContext)
                        .load(currentGoods.getFirstThumbnail())
                        .apply(requestOptions_choice)
                        .into(choice_thumb);
                break;
            case ITEM_GOODS:
                currentGoods = (GoodsEntity) item.data;

                String price = mContext.getResources().getString(R.string.format_cny, currentGoods.price);
                int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.sp_14);
                helper
                        .setText(R.id.text_goods_name, currentGoods.name)
                        .setText(R.id.text_goods_price, ParseText.arrangeContentStyle(price, 0, 1, dimensionPixelSize, Typeface.BOLD));

                // Same four-column width as the brand tiles, used as the square thumbnail's height
                // and load size.
                int goods_width = (parentViewWidth - padding * 3) / 4;

                AppCompatImageView goodsThumbnail = helper.getView(R.id.image_goods_thumbnail);
                goodsThumbnail.getLayoutParams().height = goods_width;
                // 不使用占位图片
                @SuppressLint("CheckResult") RequestOptions requestOptions_goods = new RequestOptions().centerCrop().override(goods_width);
                Glide.with(mContext)
                        .load(currentGoods.getFirstThumbnail())
                        .apply(requestOptions_goods)
                        .into(goodsThumbnail);
                break;
            case ITEM_TAB:
                // The tab label is the item's data itself, cast to CharSequence.
                helper
                        .setText(R.id.text_tab_name, (CharSequence) item.data);
                break;
            default:
                break;
        }
    }
}
