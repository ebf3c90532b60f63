package com.mobile.game.sdklib.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import java.util.regex.Pattern;

/**
 * 三方sdk代理基类
 */
public abstract class IThirdSDKDelegate {

    /**
     * 配置串支持的分隔符，如：123|ch|Game
     */
    private static final String[] SPLIT_KEYS = new String[]{"|", ","};

    /**
     * Set by the subclass once its SDK is initialized. SDKManager dispatches only to delegates
     * where it is true.
     */
    public boolean isInitSuccess;

    /**
     * formatParams runs first and preInit after it, before the subclass's own fields are set.
     */
    public IThirdSDKDelegate(Context context, String... args) {
        formatParams(context, args);
        preInit(context);
    }

    protected abstract void formatParams(Context context, String... args);

    protected abstract void preInit(Context context);

    public abstract boolean isCanInit();

    public abstract void init(Context context);

    public abstract void onEvent(Context context, SDKEvent event, String... args);

    public void onActivityLifeCycleEvent(Activity activity, Lifecycle.Event event, Object... args) {
        // NO-OP
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // NO-OP
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // NO-OP
    }

    /**
     * 查找配置串使用的分隔符，返回可直接用于String.split的正则
     */
    protected String findSplitKey(String content) {
        for (String key : SPLIT_KEYS) {
            if (content.contains(key)) {
                return Pattern.quote(key);
            }
        }
        return Pattern.quote(SPLIT_KEYS[0]);
    }
}
