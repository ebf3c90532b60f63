/*
 * Bridges Flutter method calls to native code. Each call on CHANNEL becomes a broadcast whose
 * action is the method name, limited to this app's package, with the call's arguments as extras.
 * Only jumpToGame and upgradeApp are forwarded; any other method gets notImplemented and nothing
 * is sent. Flutter receives success(null) as soon as the broadcast is sent, not when it is
 * handled.
 */
package com.zalvidor.main.flutter;

import android.app.Activity;
import android.content.Intent;

import com.zalvidor.commonlib.utils.LogUtil;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter调用原生的MethodChannel：方法转为同名的应用内广播，由STMainActivity的接收器处理
 */
public final class AndroidToFlutterMethodCall {

    public static final String CHANNEL = "com.zalvidor.main/android";

    private AndroidToFlutterMethodCall() {
        // NO-OP
    }

    public static void registerWith(Activity activity, DartExecutor dartExecutor) {
        new MethodChannel(dartExecutor, CHANNEL).setMethodCallHandler((call, result) -> {
            LogUtil.print("flutter call: " + call.method);
            // the receiver is not exported, so the broadcast stays inside the app
            Intent intent = new Intent(call.method).setPackage(activity.getPackageName());
            switch (call.method) {
                case "jumpToGame":
                    intent.putExtra("wxAppId", call.<String>argument("wxAppId"));
                    intent.putExtra("agentId", call.<String>argument("agentId"));
                    intent.putExtra("showVerName", call.<String>argument("showVerName"));
                    intent.putExtra("hookType", call.<String>argument("hookType"));
                    break;
                case "upgradeApp":
                    intent.putExtra("url", call.<String>argument("url"));
                    // The casts unbox the Integer arguments, so version and promoterId must be
                    // present; a null argument throws here, before any broadcast is sent.
                    intent.putExtra("version", (int) call.<Integer>argument("version"));
                    intent.putExtra("promoterId", (int) call.<Integer>argument("promoterId"));
                    break;
                default:
                    result.notImplemented();
                    return;
            }
            activity.sendBroadcast(intent);
            result.success(null);
        });
    }
}
