/*
 * Pairs a text payload with an encrypted byte payload and offers no setters; the byte array is
 * copied both when stored and when returned.
 */
package com.mobile.game.sdklib.event;

import java.util.Arrays;

/**
 * desc   : 易盾上传信息实体
 */
public class YidunHeartBeatEvent {
    private String info;
    private byte[] cryptInfo;

    public YidunHeartBeatEvent(String info, byte[] cryptInfo) {
        this.info = info;
        // Cloning keeps later changes to the caller's array out of this event; a null array throws
        // NullPointerException here.
        this.cryptInfo = cryptInfo.clone();
    }

    public String getInfo() {
        return info;
    }

    public byte[] getCryptInfo() {
        return cryptInfo.clone();
    }

    @Override
    public String toString() {
        return "YidunEvent{" +
                "info='" + info + '\'' +
                ", cryptInfo=" + Arrays.toString(cryptInfo) +
                '}';
    }
}
