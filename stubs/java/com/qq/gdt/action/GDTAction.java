/*
 * Stand-in for the GDT action SDK (an ad service): logs each call (the secret key masked), and at
 * init the answers of the privacy controller it was given.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class GDTAction {

    private static final String TAG = "GDTAction";
    private static PrivateController privateController;

    public static void setPrivateController(PrivateController controller) {
        privateController = controller;
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        // the secret key stays out of the log
        Log.d(TAG, "init " + userActionSetId + " key=" + (appSecretKey == null ? null : "***") + " imei=" + (privateController == null ? null
                : privateController.getDevImei() + " phoneState=" + privateController.isCanUsePhoneState()));
    }

    public static void start() {
        Log.d(TAG, "start");
    }

    public static void setUserUniqueId(String userId) {
        Log.d(TAG, "setUserUniqueId " + userId);
    }

    public static void logAction(String action) {
        Log.d(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.d(TAG, "logAction " + action + " " + params);
    }
}
