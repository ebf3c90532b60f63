/*
 * Delegate used by the tests that appends a readable line to a shared list for each call it
 * receives. Tests can then assert exactly which delegates SDKManager reached and in what order.
 * init sets isInitSuccess to false for names starting with fail, giving a delegate that registers
 * but is left out of later dispatch.
 */
package com.mobile.game.sdklib.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import java.util.Arrays;
import java.util.List;

/**
 * Test delegate: records what reaches it; init succeeds unless its name starts with "fail".
 */
public class RecordingDelegate extends IThirdSDKDelegate {

    private final String name;
    private final List<String> calls;

    public RecordingDelegate(String name, List<String> calls) {
        // Passing only null works because formatParams and preInit, which the base constructor
        // calls before name and calls are set, do nothing here.
        super(null);
        this.name = name;
        this.calls = calls;
    }

    @Override
    protected void formatParams(Context context, String... args) {
    }

    @Override
    protected void preInit(Context context) {
    }

    @Override
    public boolean isCanInit() {
        return true;
    }

    @Override
    public void init(Context context) {
        calls.add(name + " init");
        isInitSuccess = !name.startsWith("fail");
    }

    @Override
    public void onEvent(Context context, SDKEvent event, String... args) {
        calls.add(name + " " + event + " " + Arrays.toString(args));
    }

    @Override
    public void onActivityLifeCycleEvent(Activity activity, Lifecycle.Event event, Object... args) {
        calls.add(name + " " + event);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add(name + " permissions " + requestCode + " " + Arrays.toString(permissions));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add(name + " result " + requestCode + " " + resultCode);
    }
}
