/*
 * Stand-in for FocusBorder's ColorFocusBorder (com.owen.focus.ColorFocusBorder), which no registry
 * serves: written from this app's callers (see FocusBorder).
 */
package com.owen.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * A focus border drawn as a coloured outline with a blurred coloured shadow around it, laid over
 * the activity's decor view.
 */
public class ColorFocusBorder extends AbsFocusBorder {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private final float shadowWidth;
    private final RectF rect = new RectF();

    private ColorFocusBorder(Context context, Builder builder) {
        super(context, builder.padding, builder.mode);
        borderWidth = TypedValue.applyDimension(builder.borderWidthUnit, builder.borderWidth,
                context.getResources().getDisplayMetrics());
        shadowWidth = TypedValue.applyDimension(builder.shadowWidthUnit, builder.shadowWidth,
                context.getResources().getDisplayMetrics());
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        if (builder.borderColorRes != 0) borderPaint.setColor(ContextCompat.getColor(context, builder.borderColorRes));
        shadowPaint.setStyle(Paint.Style.FILL);
        if (builder.shadowColorRes != 0) shadowPaint.setColor(ContextCompat.getColor(context, builder.shadowColorRes));
        if (shadowWidth > 0) shadowPaint.setMaskFilter(new BlurMaskFilter(shadowWidth, BlurMaskFilter.Blur.OUTER));
        // The blur mask filter needs software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void drawBorder(Canvas canvas, RectF bounds, float roundRadius) {
        if (shadowWidth > 0) {
            canvas.drawRoundRect(bounds, roundRadius, roundRadius, shadowPaint);
        }
        if (borderWidth > 0) {
            // The stroke lies just outside the bounds.
            float half = borderWidth / 2;
            rect.set(bounds.left - half, bounds.top - half, bounds.right + half, bounds.bottom + half);
            canvas.drawRoundRect(rect, roundRadius + half, roundRadius + half, borderPaint);
        }
    }

    public static class Builder {
        private int borderColorRes;
        private int borderWidthUnit = TypedValue.COMPLEX_UNIT_PX;
        private float borderWidth;
        private int shadowColorRes;
        private int shadowWidthUnit = TypedValue.COMPLEX_UNIT_PX;
        private float shadowWidth;
        private float padding;
        private Mode mode;

        public Builder borderColorRes(@ColorRes int colorRes) {
            borderColorRes = colorRes;
            return this;
        }

        /** unit: a TypedValue.COMPLEX_UNIT_* constant. */
        public Builder borderWidth(int unit, float width) {
            borderWidthUnit = unit;
            borderWidth = width;
            return this;
        }

        public Builder shadowColorRes(@ColorRes int colorRes) {
            shadowColorRes = colorRes;
            return this;
        }

        /** unit: a TypedValue.COMPLEX_UNIT_* constant. */
        public Builder shadowWidth(int unit, float width) {
            shadowWidthUnit = unit;
            shadowWidth = width;
            return this;
        }

        /** Gap between the focused view and the border, in px. */
        public Builder padding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder animMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        /** Lays the border over the activity's decor view. */
        public FocusBorder build(Activity activity) {
            ColorFocusBorder border = new ColorFocusBorder(activity, this);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(border, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return border;
        }

        /** Lays the border over the decor view of the fragment's activity. */
        public FocusBorder build(Fragment fragment) {
            return build(fragment.getActivity());
        }
    }
}
