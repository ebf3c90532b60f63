/*
 * Writes SDK log lines under the GameSDK tag. Plain messages go out at debug level; messages with
 * a throwable, and exceptions, go out at error level.
 */
package com.mobile.game.sdklib.utils;

import android.util.Log;

/**
 * sdk层日志输出
 */
public final class SDKLogPrinter {

    private static final String TAG = "GameSDK";

    private SDKLogPrinter() {
        // NO-OP
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void print(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public static void printExceptionInfo(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
