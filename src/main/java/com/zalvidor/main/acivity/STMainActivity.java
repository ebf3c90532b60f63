/*
 * Hosts the app's Flutter UI and acts on two broadcasts, which can switch to a separately built
 * game activity or open a download address. onCreate creates a Flutter engine, starts its default
 * Dart entrypoint, registers the method channel, and registers a receiver for the "jumpToGame" and
 * "upgradeApp" actions. The launch URI is kept in the static ApplicationUtil.intentData, set in
 * onCreate and replaced in onNewIntent, and jumpToGame passes it on to the game activity. The
 * receiver is registered in onCreate and unregistered in onDestroy, and lifecycle and permission
 * callbacks are forwarded to SDKManager.
 */
package com.zalvidor.main.acivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.third.SDKManager;
import com.smarx.notchlib.NotchScreenManager;
import com.zalvidor.commonlib.manager.STActivityManager;
import com.zalvidor.commonlib.utils.ApplicationUtil;
import com.zalvidor.commonlib.utils.LogUtil;
import com.zalvidor.main.Config;
import com.zalvidor.main.flutter.AndroidToFlutterMethodCall;
import com.zalvidor.main.flutter.FlutterUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class STMainActivity extends FlutterActivity{
    private static final String TAG = "STMainActivity";

    /**
     * Created by registerFlutterReceiver during onCreate; onDestroy passes it to
     * unregisterReceiver, so it must be set by then.
     */
    private FlutterToGameReceiver flutterReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // The Dart entrypoint is started before the method channel is registered on the same
        // DartExecutor.
        FlutterEngine flutterEngine = FlutterUtil.buildFlutterEngine(this);
        // 执行Dart默认入口
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        // 注册MethodChannel
        AndroidToFlutterMethodCall.registerWith(this, flutterEngine.getDartExecutor());
        registerFlutterReceiver();
        // 将新建的Activity添加到STActivityManager中进行统一管理
        STActivityManager.getInstance().addActivity(this);
        // Shared static state: jumpToGame copies this URI into the game activity's intent, and
        // onNewIntent replaces it when the activity is reused.
        ApplicationUtil.intentData = getIntent().getData();
        // 初始化已注册的三方sdk
        SDKManager.getInstance().startInit(this);
    }

    /**
     * Only the two action strings added here reach onReceive, and the switch there handles each of
     * them.
     */
    private void registerFlutterReceiver(){
        flutterReceiver = new FlutterToGameReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jumpToGame");
        intentFilter.addAction("upgradeApp");
        // From Android 13 an export flag can be passed; apps targeting Android 14 must pass one
        // for these custom actions. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by
        // this app; below Android 13, ContextCompat does the same with the app's own signature
        // permission (declared in the manifest).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(flutterReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, flutterReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Passing STMainActivity.class makes the built intent launch this subclass, not the plain
     * FlutterActivity.
     */
    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(STMainActivity.class);
    }

    /**
     * Same as withNewEngine, but the launched activity attaches to the engine cached under
     * cachedEngineId.
     */
    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(STMainActivity.class, cachedEngineId);
    }

    /**
     * The body is empty and does not call super, so nothing from the superclass's
     * configureFlutterEngine runs for the attached engine.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 接受新的intent
        super.onNewIntent(intent);
        // Without this, a later jumpToGame would forward the URI from the intent that first
        // created the activity.
        ApplicationUtil.intentData = intent.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册
        unregisterReceiver(flutterReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the SDKs after the Flutter superclass has handled them.
        SDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onUserLeaveHint() {
        // 此时应用正在从前台退出到后台
        super.onUserLeaveHint();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.print("STMainActivity onResume");
        // SDKManager is told of the resume after super.onResume, and onPause follows the same
        // order.
        SDKManager.getInstance().onActivityResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.print("STMainActivity onPause");
        SDKManager.getInstance().onActivityPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Strings may be null when the broadcast lacks an extra; they are logged and forwarded
     * unchanged.
     */
    private void jumpToGame(String wxAppId, String agentId, String showVerName, String hookType){
        LogUtil.print("jumpToGame : " + wxAppId);
        LogUtil.print("jumpToGame : " + agentId);
        LogUtil.print("jumpToGame : " + showVerName);
        LogUtil.print("jumpToGame : " + hookType);

        SDKManager.getInstance().onEvent(this, SDKEvent.ENTER_GAME_ACTIVITY);

        // A receiver registered without a Handler runs on the main thread, so the Runnable runs at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The game activity is looked up by name at runtime, so this module needs no
                    // compile-time reference to it; if the class is missing, the exception is
                    // caught below and this activity stays open.
                    Class gameActivityClass = Class.forName("com.zalvidor.game.activity.STGameActivity");
                    Intent intent = new Intent(STMainActivity.this, gameActivityClass);
                    if (null != ApplicationUtil.intentData) {
                        intent.setData(ApplicationUtil.intentData);
                    }
                    intent.putExtra("wxAppId", wxAppId);
                    intent.putExtra("agentId", agentId);
                    intent.putExtra("showVerName", showVerName);
                    intent.putExtra("hookType", hookType);
                    intent.putExtra("productKey", Config.getInstance().getProductKey());
                    intent.putExtra("productCode", Config.getInstance().getProductCode());
                    intent.putExtra("appId", Config.getInstance().getAppId());
                    // Starts the game activity as a new task; this activity is then passed to
                    // STActivityManager.finishActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    STActivityManager.getInstance().finishActivity(STMainActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * version and promoterId are only logged; just the URL is used.
     */
    private void upgradeApp(String url, int version, int promoterId){
        LogUtil.print("upgradeApp : " + url);
        LogUtil.print("upgradeApp : " + version);
        LogUtil.print("upgradeApp : " + promoterId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 打开下载地址，空地址不处理
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // ACTION_VIEW lets the system pick an app to handle the URL. With no such app,
                // startActivity throws, and no catch is present here.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    class FlutterToGameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.print("action = " + action);
            // Dispatches on the exact action strings registered in registerFlutterReceiver; other
            // actions fall to default and are ignored.
            switch (action) {
                case "jumpToGame":
                    jumpToGame(intent.getStringExtra("wxAppId"),
                            intent.getStringExtra("agentId"),
                            intent.getStringExtra("showVerName"),
                            intent.getStringExtra("hookType"));
                    break;
                case "upgradeApp":
                    upgradeApp(intent.getStringExtra("url"),
                            intent.getIntExtra("version", 0),
                            intent.getIntExtra("promoterId", 0));
                    break;
                default:
                    break;
            }
        }
    }
}
