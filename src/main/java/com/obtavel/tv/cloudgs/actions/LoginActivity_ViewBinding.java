/*
 * Connects LoginActivity's annotated view fields to the views in its layout and routes clicks on
 * the refresh button and the app introduction row to onViewClicked. The constructor looks up each
 * view under a root view, casts it to the field's type and assigns it to the activity. It keeps
 * the two clickable views so that unbind can detach their listeners. After unbind clears every
 * field and reference, a second call to unbind fails.
 */
package com.obtavel.tv.cloudgs.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtavel.tv.cloudgs.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvRefreshCodeView;

  private View llAppIntroduceView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_refresh_code, "field 'tvRefreshCode' and method 'onViewClicked'");
    target.tvRefreshCode = Utils.castView(view, R.id.tv_refresh_code, "field 'tvRefreshCode'", TextView.class);
    tvRefreshCodeView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so fast repeated presses do not start several refreshes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAppIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_app_introduce, "field 'tvAppIntroduce'", TextView.class);
    target.llQrCodeInvalid = Utils.findRequiredViewAsType(source, R.id.ll_qrCode_invalid, "field 'llQrCodeInvalid'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_app_introduce, "field 'llAppIntroduce' and method 'onViewClicked'");
    target.llAppIntroduce = Utils.castView(view, R.id.ll_app_introduce, "field 'llAppIntroduce'", LinearLayout.class);
    llAppIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llLoginScan = Utils.findRequiredViewAsType(source, R.id.ll_login_scan, "field 'llLoginScan'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRefreshCode = null;
    target.tvAppIntroduce = null;
    target.llQrCodeInvalid = null;
    target.llAppIntroduce = null;
    target.llLoginScan = null;
    target.llBottom = null;
    target.ivQrCode = null;
    target.ivRightArrow = null;

    // Removing the listeners drops their references to the activity, whose fields were cleared
    // above.
    tvRefreshCodeView.setOnClickListener(null);
    tvRefreshCodeView = null;
    llAppIntroduceView.setOnClickListener(null);
    llAppIntroduceView = null;
  }
}
