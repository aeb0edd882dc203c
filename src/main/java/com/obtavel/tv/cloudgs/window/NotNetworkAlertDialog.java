/*
 * A dialog that back or an outside touch cannot dismiss, whose only button opens the system
 * wireless settings. It supplies its layout, theme and cancelability to the base class, which
 * inflates and binds the view.
 */
package com.obtavel.tv.cloudgs.window;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.window.abs.AbsDialogFragment;

public class NotNetworkAlertDialog extends AbsDialogFragment {

    @BindView(R.id.action_examine_network)
    AppCompatTextView actionExamineNetwork;

    @Override
    public void onStart() {
        super.onStart();
        // The width is 72% of screen height, truncated: a 1080-pixel-tall screen gives 777 pixels,
        // while the height wraps the content.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Window window = getDialog().getWindow();
        if (window != null) {
            // 设置宽度：直接根据屏幕高度计算宽度
            window.setLayout((int) (dm.heightPixels * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getStyle() {
        return android.R.style.Theme_Holo_Light_Dialog_MinWidth;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class's onCreateView has already bound the button, so it can take initial focus
        // for the remote.
        actionExamineNetwork.requestFocus();
    }

    @OnClick(R.id.action_examine_network)
    void onClickView() {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_not_network_layout;
    }

    @Override
    protected boolean issCancelable() {
        return false;
    }
}
