/*
 * Stand-in for the OpenInstall SDK (an attribution service): logs each call.
 */
package com.fm.openinstall;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each call only logs; the real SDK sends these reports to its service.
 */
public final class OpenInstall {

    private static final String TAG = "OpenInstall";

    public static void preInit(Context context) {
        Log.d(TAG, "preInit " + context);
    }

    public static void init(Context context) {
        Log.d(TAG, "init " + context);
    }

    public static void reportRegister() {
        Log.d(TAG, "reportRegister");
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
        Log.d(TAG, "reportEffectPoint " + pointId + " " + pointValue);
    }

    public static void reportEffectPoint(String pointId, long pointValue, Map<String, String> extras) {
        Log.d(TAG, "reportEffectPoint " + pointId + " " + pointValue + " " + extras);
    }
}
