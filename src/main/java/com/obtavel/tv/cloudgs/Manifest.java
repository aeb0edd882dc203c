/*
 * Exposes the app's custom re-login permission name as a Java constant.
 */
package com.obtavel.tv.cloudgs;

/**
 * AndroidManifest.xml 配置变量
 */
public final class Manifest {

    public static final class permission {

        public final static String PERMISSION_RE_LOGIN = "com.obtavel.tv.cloudgs.PERMISSION_RE_LOGIN";

    }

}
