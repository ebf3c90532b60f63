/*
 * Holder for app-wide static data; its only field is the launch Uri.
 */
package com.zalvidor.commonlib.utils;

import android.net.Uri;

/**
 * 应用级共享数据
 */
public final class ApplicationUtil {

    /**
     * 启动应用时携带的数据(如外部拉起的链接)，进入游戏时传给游戏界面
     */
    public static Uri intentData;

    private ApplicationUtil() {
        // NO-OP
    }
}
