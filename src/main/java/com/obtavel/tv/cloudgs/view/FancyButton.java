/*
 * Gives a text view a pill-shaped left-to-right gradient background that switches to a second
 * gradient with a white border while the view is focused. Each setter builds its GradientDrawable,
 * then rebuilds the whole StateListDrawable from both stored drawables, so the two setters may be
 * called in either order.
 */
package com.obtavel.tv.cloudgs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 圆角渐变背景的按钮文字：普通状态和获得焦点状态各用一个左右渐变背景，焦点状态另加白色描边。
 */
public class FancyButton extends AppCompatTextView {

    private Drawable normalBackground;
    private Drawable focusBackground;

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FancyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 普通状态的背景从 startColor 渐变到 endColor。
     */
    public void setBackgroundGradientColor(int startColor, int endColor) {
        normalBackground = gradient(startColor, endColor, false);
        updateBackground();
    }

    /**
     * 获得焦点时的背景从 startColor 渐变到 endColor。
     */
    public void setBackgroundGradientFocusColor(int startColor, int endColor) {
        focusBackground = gradient(startColor, endColor, true);
        updateBackground();
    }

    private GradientDrawable gradient(int startColor, int endColor, boolean focused) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        // Radius and stroke are given in dp and scaled to pixels: at density 2 the radius is 200
        // px and the stroke 4 px, and at 1.5 the stroke is 3 px.
        float density = getResources().getDisplayMetrics().density;
        // 圆角取足够大，两端为半圆
        drawable.setCornerRadius(100 * density);
        if (focused) {
            drawable.setStroke(Math.round(2 * density), 0xFFFFFFFF);
        }
        return drawable;
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, and the empty state set added
        // last matches every state. The focused entry must therefore be added before it, or it
        // would never show.
        if (focusBackground != null) {
            states.addState(new int[]{android.R.attr.state_focused}, focusBackground);
        }
        if (normalBackground != null) {
            states.addState(new int[]{}, normalBackground);
        }
        setBackground(states);
    }
}
