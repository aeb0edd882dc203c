/*
 * Stand-in for Flexbox 1.x's JustifyContent (com.google.android.flexbox.JustifyContent), which no registry serves for the
 * support library: written from this app's callers (CategoryBrandFragment).
 */
package com.google.android.flexbox;

/**
 * How items of one line are spread along it (FLEX_START: packed at the start).
 */
public final class JustifyContent {
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
