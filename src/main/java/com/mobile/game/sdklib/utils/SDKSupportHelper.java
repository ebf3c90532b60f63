/*
 * Reports whether OkHttp is on the classpath by trying to load its client class by name.
 */
package com.mobile.game.sdklib.utils;

/**
 * 检查可选的三方库是否打包进应用
 */
public final class SDKSupportHelper {

    private SDKSupportHelper() {
        // NO-OP
    }

    public static boolean isOkHttpEnable() {
        try {
            Class.forName("okhttp3.OkHttpClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
