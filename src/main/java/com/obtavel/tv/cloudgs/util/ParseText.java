/*
 * Text helpers: one styles a slice of a string with a pixel size and a typeface style, the other
 * rounds a number to a fixed count of decimals.
 */
package com.obtavel.tv.cloudgs.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ParseText {

    private ParseText() {
    }

    /**
     * text 的 [start, end) 部分设为 size 像素大小和 style 字形（Typeface.NORMAL、Typeface.BOLD ...）。
     */
    public static SpannableString arrangeContentStyle(String text, int start, int end, int size, int style) {
        SpannableString spannable = new SpannableString(text);
        // start and end must satisfy 0 <= start <= end <= text.length(), otherwise setSpan throws
        // IndexOutOfBoundsException.
        spannable.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 保留 digits 位小数（四舍五入），例如 formatDecimal(12.5, 2) 为 "12.50"。
     */
    public static String formatDecimal(double value, int digits) {
        // valueOf goes through the shortest decimal form of the double, so 2.675 rounds to "2.68".
        // toPlainString writes formatDecimal(1e-7, 7) as "0.0000001" rather than "1E-7".
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
