/*
 * Holds string constants for a re-login broadcast action and for the permission a receiver needs
 * to get that broadcast.
 */
package com.evleto.okhttp.service;

public class Libapps {

    public static class LibActions {
        public static final String ACTION_RE_LOGIN = "com.obtavel.tv.cloudgs.ACTION_RE_LOGIN";//重新登录事件广播
    }

    public static class LibRequiresPermission {
        /**
         * 接受重新登录事件广播需要的权限
         */
        public static final String PERMISSION_RE_LOGIN = "com.obtavel.tv.cloudgs.PERMISSION_RE_LOGIN";
    }
}
