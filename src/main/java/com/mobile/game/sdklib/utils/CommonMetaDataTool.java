/*
 * Reads values from the application's manifest meta-data bundle through PackageManager. It returns
 * the caller's default when the bundle or the key is absent.
 */
package com.mobile.game.sdklib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取应用清单中的meta-data
 */
public final class CommonMetaDataTool {

    private CommonMetaDataTool() {
        // NO-OP
    }

    public static int getAppMetaDataInt(Context context, String key, int defValue) {
        Bundle metaData = getAppMetaData(context);
        // getInt also returns defValue when the key holds a value that is not an int.
        return metaData == null ? defValue : metaData.getInt(key, defValue);
    }

    /**
     * aapt stores a numeric-looking value as a number, so any value is read back as its text.
     */
    public static String getAppMetaDataString(Context context, String key, String defValue) {
        Bundle metaData = getAppMetaData(context);
        // get keeps whatever type was stored, so a value 123 stored as an Integer comes back as
        // "123".
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    private static Bundle getAppMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is logged and null is returned, so both getters fall back to their
            // default.
            SDKLogPrinter.printExceptionInfo(e);
            return null;
        }
    }
}
