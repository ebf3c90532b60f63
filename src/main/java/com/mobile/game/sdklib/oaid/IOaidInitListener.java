package com.mobile.game.sdklib.oaid;

import android.content.Context;

/**
 * 不同版本MSA sdk的OAID获取方式
 */
public interface IOaidInitListener {

    /**
     * 加载sdk的native库，必须先于callFromReflect
     */
    void loadJniLibs(Context context);

    /**
     * 通过反射调用sdk获取OAID
     */
    void callFromReflect(Context context, OaidHelper.OaidListener listener);
}
