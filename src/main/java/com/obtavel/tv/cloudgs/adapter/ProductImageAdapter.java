/*
 * Shows a list of image URLs, each at the parent's width. setParentWidth stores the width and
 * calls notifyDataSetChanged, so every row rebinds and reloads at the new size.
 */
package com.obtavel.tv.cloudgs.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.tv.cloudgs.R;

import java.util.List;

public class ProductImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * Target width in pixels for every image; it stays 0 until setParentWidth runs.
     */
    int parentWidth;

    public ProductImageAdapter(List<String> data) {
        super(R.layout.item_product_detail_img, data);
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // PREFER_RGB_565 asks Glide for 16-bit pixels, half the memory of ARGB_8888, while images
        // with transparency may still decode with alpha.
        ImageView iv = helper.getView(R.id.iv_product_img);
        // Each image is asked for at the parent's width and its own height, never at the height
        // of another image.
        Glide.with(mContext).load(item).apply(new RequestOptions().override(parentWidth, Target.SIZE_ORIGINAL)).format(DecodeFormat.PREFER_RGB_565).into(iv);
    }
}
