/*
 * Binds the home activity's views for Butter Knife. The constructor looks up each view by id under
 * the source view, which is the window's decor view by default, casts it and assigns it into the
 * activity's fields. The wifi icon, search tab and exit tab each get a debouncing click listener
 * that forwards to onClickView. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may be called only once.
 */
package com.obtavel.tv.cloudgs.actions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.view.LinearFocusTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeManagerActivity_ViewBinding implements Unbinder {
  private HomeManagerActivity target;

  /**
   * These three views are kept only so unbind can detach their click listeners.
   */
  private View wifiStateImageView;

  private View tabSearchView;

  private View actionExitView;

  @UiThread
  public HomeManagerActivity_ViewBinding(HomeManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeManagerActivity_ViewBinding(final HomeManagerActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here at bind time, and the quoted field name
    // appears in the error.
    target.mTopPanelBackground = Utils.findRequiredViewAsType(source, R.id.image_main_top_background, "field 'mTopPanelBackground'", AppCompatImageView.class);
    target.mBottomPanelBackground = Utils.findRequiredViewAsType(source, R.id.image_main_bottom_background, "field 'mBottomPanelBackground'", AppCompatImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabLayout'", LinearFocusTabLayout.class);
    target.shopLogoImageView = Utils.findRequiredViewAsType(source, R.id.image_shop_logo, "field 'shopLogoImageView'", CircleImageView.class);
    target.tabHomeView = Utils.findRequiredViewAsType(source, R.id.action_tab_home, "field 'tabHomeView'", AppCompatTextView.class);
    target.tabFlashSaleView = Utils.findRequiredViewAsType(source, R.id.action_tab_flash_sale, "field 'tabFlashSaleView'", AppCompatTextView.class);
    target.tabCategoryView = Utils.findRequiredViewAsType(source, R.id.action_tab_category, "field 'tabCategoryView'", AppCompatTextView.class);
    target.mCurrentTimeView = Utils.findRequiredViewAsType(source, R.id.text_show_time, "field 'mCurrentTimeView'", AppCompatTextView.class);
    target.mCurrentCalendarView = Utils.findRequiredViewAsType(source, R.id.text_show_calendar, "field 'mCurrentCalendarView'", AppCompatTextView.class);
    // The wifi icon is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.image_wifi_state, "field 'mWifiStateImage' and method 'onClickView'");
    target.mWifiStateImage = Utils.castView(view, R.id.image_wifi_state, "field 'mWifiStateImage'", AppCompatImageView.class);
    wifiStateImageView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Search and exit are bound only for clicks and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.action_tab_search, "method 'onClickView'");
    tabSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_action_exit, "method 'onClickView'");
    actionExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeManagerActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopPanelBackground = null;
    target.mBottomPanelBackground = null;
    target.tabLayout = null;
    target.shopLogoImageView = null;
    target.tabHomeView = null;
    target.tabFlashSaleView = null;
    target.tabCategoryView = null;
    target.mCurrentTimeView = null;
    target.mCurrentCalendarView = null;
    target.mWifiStateImage = null;

    // Detaching the listeners stops the views from calling back into the unbound activity.
    wifiStateImageView.setOnClickListener(null);
    wifiStateImageView = null;
    tabSearchView.setOnClickListener(null);
    tabSearchView = null;
    actionExitView.setOnClickListener(null);
    actionExitView = null;
  }
}
