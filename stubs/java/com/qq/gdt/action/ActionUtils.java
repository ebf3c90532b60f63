/*
 * Stand-in for the GDT action SDK's standard actions (an ad service): logs each call.
 */
package com.qq.gdt.action;

import android.util.Log;

/**
 * Calls only log; the real SDK reports these actions to the platform.
 */
public final class ActionUtils {

    private static final String TAG = "ActionUtils";

    public static void onLogin(String method, boolean isSuccess) {
        Log.d(TAG, "onLogin " + method + " " + isSuccess);
    }

    public static void onRegister(String method, boolean isSuccess) {
        Log.d(TAG, "onRegister " + method + " " + isSuccess);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean isSuccess) {
        Log.d(TAG, "onPurchase " + type + " " + name + " " + id + " " + num + " " + channel
                + " " + currency + " " + value + " " + isSuccess);
    }
}
