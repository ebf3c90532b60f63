/*
 * Stand-in for the Reyun tracking SDK's init parameters (an attribution service).
 */
package com.reyun.tracking.sdk;

public class InitParameters {

    public String appKey;
    public String channelId;
    public String oaid;

    @Override
    public String toString() {
        return "InitParameters{appKey=" + appKey + ", channelId=" + channelId + ", oaid=" + oaid + "}";
    }
}
