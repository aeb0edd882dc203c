/*
 * A base for dialog fragments whose subclasses supply a layout, a theme and whether the dialog can
 * be cancelled. onCreate applies cancelability and a title-less style, onCreateDialog makes the
 * window background transparent, and onCreateView inflates the layout and binds its views, keeping
 * the Unbinder until onDestroy releases it.
 */
package com.obtavel.tv.cloudgs.window.abs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 类描述：自定义对话框模板
 */
public abstract class AbsDialogFragment extends DialogFragment{
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(issCancelable());
        // The style is set here because onCreateDialog builds the dialog later and reads it then.
        setStyle(STYLE_NO_TITLE, getStyle());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        if (window != null) {
            // make the window background transparent
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Shows the dialog, tagged with its class name, unless this instance is already added, so
     * repeated calls on one instance do not stack copies.
     */
    public void show(FragmentManager fragmentManager) {
        if (!isAdded())
            show(fragmentManager, getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract boolean issCancelable();

    @StyleRes
    protected abstract int getStyle();
}
