/*
 * Launches the main screen under Robolectric and then plays the Dart side for one method call on
 * the app's channel. The call runs on the cached engine's DartExecutor. Once the main looper has
 * run what the call posted, the run prints the answer and the next activity the screen started,
 * with its data and extras. If the screen is finishing, the rest of its lifecycle is run so that
 * its teardown code executes too.
 */
package com.zalvidor.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.zalvidor.main.acivity.STMainActivity;
import com.zalvidor.main.flutter.AndroidToFlutterMethodCall;
import com.zalvidor.main.flutter.FlutterUtil;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's start under Robolectric (not part of the default test run): launches STMainActivity,
 * then makes the method call that -Dcall names, as the Dart UI would, with the arguments given as
 * -D properties, and prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // An unset -Ddata gives a launch intent with no data; otherwise the string is parsed as is
        // into a Uri, as a deep link would carry it.
        String data = System.getProperty("data");
        ActivityController<STMainActivity> controller = Robolectric.buildActivity(STMainActivity.class,
                new Intent(Intent.ACTION_MAIN, data == null ? null : Uri.parse(data))).setup();
        STMainActivity activity = controller.get();

        // Without -Dcall the run plays jumpToGame.
        String call = System.getProperty("call", "jumpToGame");
        Map<String, Object> args = new HashMap<>();
        if ("upgradeApp".equals(call)) {
            args.put("url", System.getProperty("url", ""));
            // Integer.getInteger falls back to 0 both when the property is unset and when it is
            // not a number, so version and promoterId are always Integers.
            args.put("version", Integer.getInteger("version", 0));
            args.put("promoterId", Integer.getInteger("promoterId", 0));
        } else {
            // Every other call gets these four keys. An unset property puts a null value into the
            // HashMap, so the key is still present.
            for (String name : new String[]{"wxAppId", "agentId", "showVerName", "hookType"}) {
                args.put(name, System.getProperty(name));
            }
        }
        System.out.println("== Dart calls " + call + " " + args);
        // The engine has to be in FlutterEngineCache under FlutterUtil.ENGINE_ID by the end of
        // setup(); otherwise get() gives null and this line throws.
        FlutterEngineCache.getInstance().get(FlutterUtil.ENGINE_ID).getDartExecutor().callFromDart(
                AndroidToFlutterMethodCall.CHANNEL, new MethodCall(call, args), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println("== answer: success");
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        System.out.println("== answer: error " + errorCode);
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println("== answer: not implemented");
                    }
                });
        // The handler's follow-up work is posted to the main looper. Idling runs it, so the
        // started activity and the finishing flag can be read below.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes the intent it returns, so a second read would see the
        // next one or null.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("== started: " + started);
        System.out.println("== data: " + (started == null ? null : started.getData()));
        if (started != null && started.getExtras() != null) {
            Bundle extras = started.getExtras();
            for (String key : extras.keySet()) {
                System.out.println("==   " + key + " = " + extras.get(key));
            }
        }
        System.out.println("== main screen finishing: " + activity.isFinishing());
        // Only a finishing screen is driven through pause, stop and destroy, so its destroy-time
        // cleanup also runs in this run.
        if (activity.isFinishing()) {
            controller.pause().stop().destroy();
            System.out.println("== main screen destroyed");
        }
    }
}
