/*
 * Stand-in for the ByteDance convert SDK's config (an ad service): holds what the app sets.
 */
package com.bytedance.ads.convert.config;

/**
 * Setters only store flags nothing here acts on, whereas the real SDK applies them at init.
 */
public class BDConvertConfig {

    public interface CustomOaidCallback {
        String getOaid();
    }

    private boolean autoSendLaunchEvent;
    private boolean enableLog;
    private boolean playSessionEnable;
    private boolean enableOAID;
    public CustomOaidCallback customOaidCallback;

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
        this.autoSendLaunchEvent = autoSendLaunchEvent;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setPlaySessionEnable(boolean playSessionEnable) {
        this.playSessionEnable = playSessionEnable;
    }

    public void setEnableOAID(boolean enableOAID) {
        this.enableOAID = enableOAID;
    }

    public void setCustomOaidCallback(CustomOaidCallback callback) {
        this.customOaidCallback = callback;
    }

    @Override
    public String toString() {
        return "BDConvertConfig{autoSendLaunchEvent=" + autoSendLaunchEvent + ", enableLog=" + enableLog
                + ", playSessionEnable=" + playSessionEnable + ", enableOAID=" + enableOAID + "}";
    }
}
