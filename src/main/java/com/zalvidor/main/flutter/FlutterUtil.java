/*
 * Creates a Flutter engine for the activity and stores it in FlutterEngineCache under ENGINE_ID,
 * so later screens can reuse it by that id. Calling it again replaces the cached engine.
 */
package com.zalvidor.main.flutter;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Flutter引擎创建与缓存
 */
public final class FlutterUtil {

    /**
     * 缓存引擎的id，可用于STMainActivity.withCachedEngine
     */
    public static final String ENGINE_ID = "st_main_engine";

    private FlutterUtil() {
        // NO-OP
    }

    public static FlutterEngine buildFlutterEngine(Activity activity) {
        FlutterEngine flutterEngine = new FlutterEngine(activity);
        FlutterEngineCache.getInstance().put(ENGINE_ID, flutterEngine);
        return flutterEngine;
    }
}
