/*
 * Fills each view field of the product details screen with the view of its id found under a root
 * view, and the lookup fails at once if any id is missing or belongs to another class. The
 * one-argument constructor searches from the window's decor view, so the activity's layout must
 * already be set when it runs. unbind drops the target and then nulls every field in the same
 * order, and it can run only once per binding.
 */
package com.obtavel.tv.cloudgs.actions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.view.SDAdaptiveTextView;

public class ProductDetailsActivity_ViewBinding implements Unbinder {
  private ProductDetailsActivity target;

  /**
   * Uses the window's decor view as the root, so any view set with setContentView can be reached
   * from it.
   */
  @UiThread
  public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Keeps the target so unbind can clear it, then looks up the 22 views; the quoted field name is
   * used in the exception message when a view is missing.
   */
  @UiThread
  public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'tvBack'", TextView.class);
    target.tvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity_status, "field 'tvActivity'", TextView.class);
    target.tvActivityEndTips = Utils.findRequiredViewAsType(source, R.id.tv_activity_end_tips, "field 'tvActivityEndTips'", TextView.class);
    // The title and description are looked up as SDAdaptiveTextView, so in the layout those ids
    // must belong to that class or a subclass.
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'tvProductTitle'", SDAdaptiveTextView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", SDAdaptiveTextView.class);
    target.tvSkuName = Utils.findRequiredViewAsType(source, R.id.tv_sku_name, "field 'tvSkuName'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    target.tvShoppingInformation = Utils.findRequiredViewAsType(source, R.id.tv_shopping_information_aftersale, "field 'tvShoppingInformation'", TextView.class);
    target.webViewDetail = Utils.findRequiredViewAsType(source, R.id.webView_detail, "field 'webViewDetail'", WebView.class);
    target.tvActivityDescription = Utils.findRequiredViewAsType(source, R.id.tv_activity_description, "field 'tvActivityDescription'", TextView.class);
    target.llActivityStatusLayout = Utils.findRequiredViewAsType(source, R.id.ll_activity_status_layout, "field 'llActivityStatusLayout'", LinearLayout.class);
    target.llActivityCountDownTime = Utils.findRequiredViewAsType(source, R.id.ll_activity_countdownTime, "field 'llActivityCountDownTime'", LinearLayout.class);
    target.llDelivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'llDelivery'", LinearLayout.class);
    target.llQrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'llQrcode'", LinearLayout.class);
    target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.iv_shop_logo, "field 'ivShopLogo'", ImageView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
    target.ivProductSmallImg = Utils.findRequiredViewAsType(source, R.id.iv_product_small_img, "field 'ivProductSmallImg'", ImageView.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    // The field name and the id differ here: iv_NoDetailData holds the view with id
    // iv_place_holder.
    target.iv_NoDetailData = Utils.findRequiredViewAsType(source, R.id.iv_place_holder, "field 'iv_NoDetailData'", ImageView.class);
  }

  /**
   * target is read and nulled before any field is touched, so a repeated call finds null and
   * throws without changing anything.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no reference to a
    // view after unbinding.
    target.tvBack = null;
    target.tvActivity = null;
    target.tvActivityEndTips = null;
    target.tvProductTitle = null;
    target.tvProductDesc = null;
    target.tvSkuName = null;
    target.tvOldPrice = null;
    target.tvSellPrice = null;
    target.tvDelivery = null;
    target.tvShoppingInformation = null;
    target.webViewDetail = null;
    target.tvActivityDescription = null;
    target.llActivityStatusLayout = null;
    target.llActivityCountDownTime = null;
    target.llDelivery = null;
    target.llQrcode = null;
    target.ivShopLogo = null;
    target.ivQrCode = null;
    target.countdownView = null;
    target.ivProductSmallImg = null;
    target.rvDetail = null;
    target.iv_NoDetailData = null;
  }
}
