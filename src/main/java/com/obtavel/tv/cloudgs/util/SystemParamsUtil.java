/*
 * Builds a multi-line description of the device from the static Build fields and from the display
 * metrics of the given context's resources; getInstance returns a new object on every call.
 */
package com.obtavel.tv.cloudgs.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备参数（品牌、型号、系统版本、屏幕），toString 给出可读的说明。
 */
public class SystemParamsUtil {

    private final DisplayMetrics metrics;

    private SystemParamsUtil(Context context) {
        // Only the metrics come from the context; brand, model and version are read from Build
        // when toString runs.
        metrics = context.getResources().getDisplayMetrics();
    }

    public static SystemParamsUtil getInstance(Context context) {
        return new SystemParamsUtil(context);
    }

    @Override
    public String toString() {
        return "品牌: " + Build.BRAND + "\n"
                + "型号: " + Build.MODEL + "\n"
                + "系统版本: Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "屏幕: " + metrics.widthPixels + " x " + metrics.heightPixels + " px\n"
                + "密度: " + metrics.density + " (" + metrics.densityDpi + " dpi)";
    }
}
