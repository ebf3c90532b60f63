/*
 * Picks an OAID lookup by probing which MSA SDK classes are on the classpath, loads that version's
 * native libraries, then starts the reflective lookup. The lookup's callback stores its result in
 * a static field, which getOAID returns. That field reads as an empty string until the callback
 * has fired, so init must run before any read can be useful.
 */
package com.mobile.game.sdklib.oaid;

import android.content.Context;

import com.mobile.game.sdklib.utils.SDKLogPrinter;

/**
 * OAID获取入口：按应用中打包的MSA sdk版本选择获取方式，并保存结果
 */
public final class OaidHelper {

    private static volatile String oaid = "";

    private OaidHelper() {
        // NO-OP
    }

    public interface OaidListener {
        void onOaidResult(String oaid);
    }

    /**
     * "" until the MSA sdk has answered.
     */
    public static String getOAID() {
        return oaid;
    }

    public static void init(Context context) {
        IOaidInitListener initListener = findInitVersion();
        SDKLogPrinter.print("OaidHelper init with " + initListener.getClass().getSimpleName());
        initListener.loadJniLibs(context);
        // The field is volatile, so a value the callback writes on any thread is seen by later
        // readers.
        initListener.callFromReflect(context, result -> oaid = result);
    }

    /**
     * 1.1.3 has JLibrary, 2.1.0 has MdidSdkHelper.InitCert, anything else is taken as 1.2.5.
     */
    private static IOaidInitListener findInitVersion() {
        try {
            Class.forName("com.bun.miitmdid.core.JLibrary");
            return new OaidInit113Version();
        } catch (Throwable ignored) {
            // not 1.1.3
        }
        try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper").getMethod("InitCert", Context.class, String.class);
            return new OaidInit210Version();
        } catch (Throwable ignored) {
            // not 2.1.0
        }
        return new OaidInit125Version();
    }
}
