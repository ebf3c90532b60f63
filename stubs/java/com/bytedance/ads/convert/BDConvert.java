/*
 * Stand-in for the ByteDance convert SDK (an ad service): logs init with its config and asks the
 * custom OAID callback it was given.
 */
package com.bytedance.ads.convert;

import android.app.Application;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {

    public static final BDConvert INSTANCE = new BDConvert();

    public void init(Application application, BDConvertConfig config) {
        Log.d("BDConvert", "init " + application + " " + config
                + " oaid=" + (config.customOaidCallback == null ? null : config.customOaidCallback.getOaid()));
    }
}
