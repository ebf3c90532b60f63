/*
 * Stand-in for the Reyun tracking SDK (an attribution service): logs each call.
 */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

/**
 * Each call only logs; the real SDK initializes with the key and sends these events to its
 * tracking service.
 */
public final class Tracking {

    private static final String TAG = "Tracking";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
        Log.d(TAG, "initWithKeyAndChannelId " + application + " " + parameters);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        Log.d(TAG, "setOrder " + orderId + " " + currency + " " + amount);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "setLoginSuccessBusiness " + accountId);
    }

    public static void setPayment(String orderId, String paymentType, String currency, float amount) {
        Log.d(TAG, "setPayment " + orderId + " " + paymentType + " " + currency + " " + amount);
    }
}
