/*
 * Stand-in for FocusBorder's AbsFocusBorder (com.owen.focus.AbsFocusBorder), which no registry
 * serves: written from this app's callers (see FocusBorder).
 */
package com.owen.focus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A view laid over the whole window that follows a focused view: it animates from the previous
 * focused view to the new one, scales the new one (and scales the previous one back), and redraws
 * while the window scrolls or lays out. Nothing is drawn while the focused view is not shown.
 */
public abstract class AbsFocusBorder extends View implements FocusBorder {

    /** How moving the border and scaling the view follow each other. */
    public enum Mode {
        /** The view scales only after the border has reached it. */
        SEQUENTIALLY
    }

    private static final long DURATION = 200;

    /** Gap between the focused view and the border, px. */
    private final float padding;
    /** null: moving and scaling run together. */
    private final Mode mode;

    private View focusedView;
    private Options options = OptionsFactory.get();
    private final RectF drawnRect = new RectF();
    private final RectF fromRect = new RectF();
    private boolean hasDrawn;
    private ValueAnimator moveAnimator;

    private final ValueAnimator.AnimatorUpdateListener redraw = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            invalidate();
        }
    };
    private final ViewTreeObserver.OnGlobalLayoutListener layoutWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            invalidate();
        }
    };

    protected AbsFocusBorder(Context context, float padding, Mode mode) {
        super(context);
        this.padding = padding;
        this.mode = mode;
        setFocusable(false);
        setClickable(false);
    }

    /** Draws the border around rect (already padded) with the given corner radius. */
    protected abstract void drawBorder(Canvas canvas, RectF rect, float roundRadius);

    @Override
    public void onFocus(View view, Options options) {
        if (focusedView != null && focusedView != view) {
            focusedView.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).setUpdateListener(redraw).start();
        }
        focusedView = view;
        this.options = options;

        if (moveAnimator != null) moveAnimator.cancel();
        if (hasDrawn) {
            fromRect.set(drawnRect);
            moveAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
            moveAnimator.addUpdateListener(redraw);
            if (mode == Mode.SEQUENTIALLY) {
                moveAnimator.addListener(new AnimatorListenerAdapter() {
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!cancelled) scale();
                    }
                });
            }
            moveAnimator.start();
        } else {
            moveAnimator = null;
        }
        if (mode != Mode.SEQUENTIALLY || moveAnimator == null) scale();
        invalidate();
    }

    private void scale() {
        focusedView.animate().scaleX(options.scaleX).scaleY(options.scaleY)
                .setDuration(DURATION).setUpdateListener(redraw).start();
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void boundGlobalFocusListener(final OnFocusCallback callback) {
        getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Options options = callback.onFocus(oldFocus, newFocus);
                if (options != null && newFocus != null) onFocus(newFocus, options);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusedView == null || !focusedView.isAttachedToWindow() || !focusedView.isShown()) {
            hasDrawn = false;
            return;
        }
        // Window locations include the focused view's current scale.
        int[] target = new int[2];
        int[] self = new int[2];
        focusedView.getLocationInWindow(target);
        getLocationInWindow(self);
        float left = target[0] - self[0] - padding;
        float top = target[1] - self[1] - padding;
        float right = left + focusedView.getWidth() * focusedView.getScaleX() + padding * 2;
        float bottom = top + focusedView.getHeight() * focusedView.getScaleY() + padding * 2;

        if (moveAnimator != null && moveAnimator.isRunning()) {
            float f = moveAnimator.getAnimatedFraction();
            left = fromRect.left + (left - fromRect.left) * f;
            top = fromRect.top + (top - fromRect.top) * f;
            right = fromRect.right + (right - fromRect.right) * f;
            bottom = fromRect.bottom + (bottom - fromRect.bottom) * f;
        }
        drawnRect.set(left, top, right, bottom);
        hasDrawn = true;
        drawBorder(canvas, drawnRect, options.roundRadius);
    }
}
