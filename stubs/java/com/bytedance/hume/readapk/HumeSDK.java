/*
 * Stand-in for the Hume channel reader (an ad service): the real one reads the channel that the
 * ad platform wrote into the installed package; this one answers the system property
 * hume.channel, null when it is unset.
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public final class HumeSDK {

    public static String getChannel(Context context) {
        String channel = System.getProperty("hume.channel");
        Log.d("HumeSDK", "getChannel " + channel);
        return channel;
    }
}
