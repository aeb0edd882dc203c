/*
 * Stand-in for Flexbox 1.x's FlexWrap (com.google.android.flexbox.FlexWrap), which no registry serves for the
 * support library: written from this app's callers (CategoryBrandFragment).
 */
package com.google.android.flexbox;

/**
 * Whether items wrap to new lines (WRAP: yes).
 */
public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
