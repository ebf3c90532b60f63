/*
 * Stand-in for the Kuaishou Turbo channel reader (an ad service): the real one reads the channel
 * that the ad platform wrote into the installed package; this one answers the system property
 * turbo.channel, null when it is unset.
 */
package com.kwai.monitor.payload;

import android.content.Context;
import android.util.Log;

public final class TurboHelper {

    public static String getChannel(Context context) {
        String channel = System.getProperty("turbo.channel");
        Log.d("TurboHelper", "getChannel " + channel);
        return channel;
    }
}
