/*
 * Stand-in for Flexbox 1.x's FlexDirection (com.google.android.flexbox.FlexDirection), which no registry serves for the
 * support library: written from this app's callers (CategoryBrandFragment).
 */
package com.google.android.flexbox;

/**
 * The main axis (ROW: left to right).
 */
public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
