/*
 * Stand-in for the ByteDance convert SDK's event reporter (an ad service): logs each call.
 */
package com.bytedance.ads.convert.event;

import android.util.Log;

/**
 * Each call only logs, whereas the real reporter sends these conversion events to the ad platform.
 */
public final class ConvertReportHelper {

    public static final ConvertReportHelper INSTANCE = new ConvertReportHelper();
    private static final String TAG = "ConvertReportHelper";

    public void onLoginEvent(String userId, boolean isSuccess) {
        Log.d(TAG, "onLoginEvent " + userId + " " + isSuccess);
    }

    public void onCreateGameRoleEvent(String roleId) {
        Log.d(TAG, "onCreateGameRoleEvent " + roleId);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.d(TAG, "onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel
                + " " + currency + " " + isSuccess + " " + amount);
    }
}
