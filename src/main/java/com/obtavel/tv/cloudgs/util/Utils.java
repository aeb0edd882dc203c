/*
 * Two stand-alone helpers: one asks ConnectivityManager whether the active network is connected,
 * and the other pulls one parameter value out of a URL by plain string search.
 */
package com.obtavel.tv.cloudgs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    private Utils() {
    }

    /**
     * 当前是否有已连接的网络。
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the lack of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 链接中参数的值，例如 getParamsValue("a?type=1&ProId=9", "ProId=") 为 "9"；没有该参数时为 ""。
     *
     * @param key 参数名加 "="
     */
    public static String getParamsValue(String url, String key) {
        // indexOf gives -1 when key is absent, which also ends the loop below; a hit at index 0 is
        // accepted without a prefix check.
        int index = url.indexOf(key);
        // 只认参数开头的 key，例如找 "type=" 时跳过 "Subtype="
        while (index > 0 && url.charAt(index - 1) != '?' && url.charAt(index - 1) != '&') {
            index = url.indexOf(key, index + 1);
        }
        if (index < 0) {
            return "";
        }
        // For "a?Subtype=2&type=1" and "type=", the hit at 5 follows 'b' and is skipped, and the
        // hit at 12 follows '&'. start is then 17, and with no later '&' the value runs to the
        // end: "1".
        int start = index + key.length();
        int end = url.indexOf('&', start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }
}
