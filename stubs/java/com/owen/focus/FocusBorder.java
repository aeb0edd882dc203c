/*
 * Stand-in for FocusBorder (com.owen.focus.FocusBorder), which no registry serves: written from
 * this app's callers (FocusAbsFragment, HomeFragment, CategoryFragment, CategoryBrandFragment,
 * LoginActivity, ProductDetailsActivity).
 */
package com.owen.focus;

import android.view.View;

/**
 * A border drawn over the window around the focused view, which it may also scale.
 */
public interface FocusBorder {

    /** Moves the border to view and scales view as options say. */
    void onFocus(View view, Options options);

    /** Shows or hides the border. */
    void setVisible(boolean visible);

    /**
     * Follows every focus change of the window: the callback's options move the border to the newly
     * focused view; null leaves the border as it is.
     */
    void boundGlobalFocusListener(OnFocusCallback callback);

    interface OnFocusCallback {
        Options onFocus(View oldFocus, View newFocus);
    }

    /** How the focused view is shown: its scale and the border's corner radius (px). */
    class Options {
        public final float scaleX;
        public final float scaleY;
        public final float roundRadius;

        Options(float scaleX, float scaleY, float roundRadius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
        }
    }

    final class OptionsFactory {
        private OptionsFactory() {
        }

        /** No scaling, square corners. */
        public static Options get() {
            return get(1f, 1f, 0f);
        }

        public static Options get(float scaleX, float scaleY) {
            return get(scaleX, scaleY, 0f);
        }

        public static Options get(float scaleX, float scaleY, float roundRadius) {
            return new Options(scaleX, scaleY, roundRadius);
        }
    }

    class Builder {
        public ColorFocusBorder.Builder asColor() {
            return new ColorFocusBorder.Builder();
        }
    }
}
