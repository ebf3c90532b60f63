/*
 * Writes app log messages at debug level under the Zalvidor tag.
 */
package com.zalvidor.commonlib.utils;

import android.util.Log;

/**
 * 应用日志输出
 */
public final class LogUtil {

    private static final String TAG = "Zalvidor";

    private LogUtil() {
        // NO-OP
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
