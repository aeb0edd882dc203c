/*
 * Stand-in for Flexbox 1.x's AlignItems (com.google.android.flexbox.AlignItems), which no registry serves for the
 * support library: written from this app's callers (CategoryBrandFragment).
 */
package com.google.android.flexbox;

/**
 * How items of one line line up across it (FLEX_START: at the line's top).
 */
public final class AlignItems {
    public static final int FLEX_START = 0;

    private AlignItems() {
    }
}
