/*
 * Holds one shared registry of third-party delegates, keyed by name and kept in registration
 * order, along with a report key read from app metadata and three game-server ids set by the game.
 * Delegates are registered first. startInit then reads the report key and asks each unfiltered
 * delegate to init on the UI thread. After that, events and activity callbacks go only to
 * delegates whose isInitSuccess is set. The map is static, so registrations are shared with
 * SDKManagerExt.
 */
package com.mobile.game.sdklib.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.sdklib.utils.CommonMetaDataTool;
import com.mobile.game.sdklib.utils.SDKLogPrinter;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 三方sdk管理器
 */
public final class SDKManager {

    /**
     * 默认的渠道号key
     */
    private static final String DEFAULT_REPORT_KEY = "DEFAULT_GAME_REPORT_KEY";
    private static final String TAG = "SDKManager";

    /**
     * 注册的sdk代理
     * [key] 如：DemoDelegate.class.getName()
     * [value] 如：sdk代理类IDemoDelegate
     */
    static final Map<String, IThirdSDKDelegate> SDK_DELEGATE_MAP = new LinkedHashMap<>();

    /**
     * 渠道号
     */
    private int gameReportKey = -1;

    /**
     * 传递数据的三个id
     */
    private String gameGroupId = "0";

    private int gameServerId = 0;

    private int gameAgentId = 0;

    private SDKManager() {
        // NO-OP
    }

    public static SDKManager getInstance() {
        return SDKManager.SDKEnum.SINGLETON.getInstance();
    }

    /**
     * manual register
     */
    public SDKManager register(String key, IThirdSDKDelegate delegate) {
        // A second registration under the same key replaces the earlier delegate but keeps its
        // original position in the LinkedHashMap iteration order.
        SDK_DELEGATE_MAP.put(key, delegate);
        return this;
    }

    /**
     * get key by class.getName()
     */
    public SDKManager register(IThirdSDKDelegate delegate) {
        // The key is the runtime class name, so of two instances of the same class only the last
        // one registered is kept.
        SDK_DELEGATE_MAP.put(delegate.getClass().getName(), delegate);
        return this;
    }

    /**
     * find delegate
     */
    public IThirdSDKDelegate findDelegateByKey(String key) {
        // Returns null when no delegate is registered under key.
        if (SDK_DELEGATE_MAP.containsKey(key)) {
            return SDK_DELEGATE_MAP.get(key);
        }
        return null;
    }

    /**
     * game server data:
     * <p>
     * 游戏分组号
     */
    public SDKManager withGameServerData(String groupId, int serverId, int agentId) {
        // Replaces all three ids together; until this is called they stay "0", 0 and 0.
        gameGroupId = groupId;
        gameServerId = serverId;
        gameAgentId = agentId;
        return this;
    }

    /**
     * Stays -1 until startInit runs initReportKey.
     */
    public int getGameReportKey() {
        return gameReportKey;
    }

    public int getGameAgentId() {
        return gameAgentId;
    }

    public int getGameServerId() {
        return gameServerId;
    }

    public String getGameGroupId() {
        return gameGroupId;
    }


    /**
     * 初始化
     *
     * @param filterKeys 过滤的 key
     */
    public void startInit(Activity context, String... filterKeys) {
        // report key
        initReportKey(context);

        // Filter keys are compared exactly with registry keys, so delegates registered through the
        // one-argument register must be filtered by their full class names.
        List<String> filterList = Arrays.asList(filterKeys);
        for (String key : SDK_DELEGATE_MAP.keySet()) {
            if (filterList.contains(key)) {
                continue;
            }
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            if (delegate != null) {
                // init is posted to the UI thread rather than run inline. startInit can therefore
                // return before delegates are initialised, and events sent right after it may find
                // isInitSuccess still false.
                context.runOnUiThread(() -> delegate.init(context));
            }
        }
    }


    /**
     * 进行事件上报
     */
    public void onEvent(Context context, SDKEvent event, String... params) {
        SDKLogPrinter.print(TAG + " onEvent--> context:" + context + "  event:" + event + "  args:" + Arrays.toString(params));
        // A null context ends the call after logging, so no delegate sees the event.
        if (context == null) {
            return;
        }

        for (String key : SDK_DELEGATE_MAP.keySet()) {
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            // Delegates whose init has not succeeded are skipped; events sent before that are not
            // queued or replayed.
            if (delegate != null && delegate.isInitSuccess) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    //sdk管理器统一设置在UI线程执行
                    activity.runOnUiThread(() -> delegate.onEvent(context, event, params));
                } else {
                    // With a non-Activity context the delegate runs on the caller's thread.
                    delegate.onEvent(context, event, params);
                }
            }
        }
    }


    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        for (String key : SDK_DELEGATE_MAP.keySet()) {
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            if (delegate != null && delegate.isInitSuccess) {
                // Posted to the UI thread for initialised delegates only, with the same gate as
                // onEvent.
                context.runOnUiThread(() -> delegate.onRequestPermissionsResult(context, requestCode, permissions, grantResults));
            }
        }
    }

    /**
     * 处理onActivityResult
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        for (String key : SDK_DELEGATE_MAP.keySet()) {
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            if (delegate != null && delegate.isInitSuccess) {
                context.runOnUiThread(() -> delegate.onActivityResult(context, requestCode, resultCode, data));
            }
        }
    }

    /**
     * 处理onActivityCreate
     */
    public void onActivityCreate(Activity context, Bundle savedInstanceState) {
        for (String key : SDK_DELEGATE_MAP.keySet()) {
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            if (delegate != null && delegate.isInitSuccess) {
                // Only ON_CREATE passes the saved-state bundle; the other lifecycle methods below
                // send the event alone.
                context.runOnUiThread(() -> delegate.onActivityLifeCycleEvent(context, Lifecycle.Event.ON_CREATE, savedInstanceState));
            }
        }
    }

    /**
     * 处理onActivityStart
     */
    public void onActivityStart(Activity context) {
        for (String key : SDK_DELEGATE_MAP.keySet()) {
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            if (delegate != null && delegate.isInitSuccess) {
                context.runOnUiThread(() -> delegate.onActivityLifeCycleEvent(context, Lifecycle.Event.ON_START));
            }
        }
    }

    /**
     * 处理onActivityResume
     */
    public void onActivityResume(Activity context) {
        for (String key : SDK_DELEGATE_MAP.keySet()) {
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            if (delegate != null && delegate.isInitSuccess) {
                context.runOnUiThread(() -> delegate.onActivityLifeCycleEvent(context, Lifecycle.Event.ON_RESUME));
            }
        }
    }

    /**
     * 处理onActivityPause
     */
    public void onActivityPause(Activity context) {
        for (String key : SDK_DELEGATE_MAP.keySet()) {
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            if (delegate != null && delegate.isInitSuccess) {
                context.runOnUiThread(() -> delegate.onActivityLifeCycleEvent(context, Lifecycle.Event.ON_PAUSE));
            }
        }
    }

    /**
     * 处理onActivityStop
     */
    public void onActivityStop(Activity context) {
        for (String key : SDK_DELEGATE_MAP.keySet()) {
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            if (delegate != null && delegate.isInitSuccess) {
                context.runOnUiThread(() -> delegate.onActivityLifeCycleEvent(context, Lifecycle.Event.ON_STOP));
            }
        }
    }

    /**
     * 处理onActivityDestroy
     */
    public void onActivityDestroy(Activity context) {
        for (String key : SDK_DELEGATE_MAP.keySet()) {
            IThirdSDKDelegate delegate = SDK_DELEGATE_MAP.get(key);
            if (delegate != null && delegate.isInitSuccess) {
                context.runOnUiThread(() -> delegate.onActivityLifeCycleEvent(context, Lifecycle.Event.ON_DESTROY));
            }
        }
    }


    /**
     * init channel key(int)
     */
    private void initReportKey(Context context) {
        // A positive key is kept, so repeated startInit calls read the metadata once; a key of 0
        // or -1 is read again each time.
        if (gameReportKey > 0) {
            return;
        }
        gameReportKey = CommonMetaDataTool.getAppMetaDataInt(context, DEFAULT_REPORT_KEY, -1);
    }


    /**
     * 通过枚举类实现单例模式，线程安全
     */
    private enum SDKEnum {
        /**
         * The JVM creates this constant once, on first use of SDKEnum, so getInstance always
         * returns the same SDKManager.
         */
        SINGLETON;
        private final SDKManager instance;

        SDKEnum() {
            // 初始化
            this.instance = new SDKManager();
        }

        public SDKManager getInstance() {
            return instance;
        }
    }

}
