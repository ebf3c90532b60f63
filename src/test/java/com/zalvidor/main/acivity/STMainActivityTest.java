/*
 * Checks the main screen's behaviour under Robolectric: what a launch sets up, and what each
 * channel method does once it reaches the screen. Tests launch through launch(), then act as Dart
 * through callFromDart(). That helper records each result callback in answers and idles the main
 * looper, so the screen's follow-up work has run before the asserts. Results are read back from
 * Robolectric shadows: the next started activity, the finishing flag, the registered receivers and
 * the logs. The SDKManager singleton is shared state, so a delegate a test registers under
 * RECORDER_KEY is cleared after each test.
 */
package com.zalvidor.main.acivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.mobile.game.sdklib.bytedance.ByteDanceDelegate;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.RecordingDelegate;
import com.mobile.game.sdklib.third.SDKManager;
import com.zalvidor.main.flutter.AndroidToFlutterMethodCall;
import com.zalvidor.main.flutter.FlutterUtil;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class STMainActivityTest {

    /**
     * The key under which lifecycleAndPermissionsReachDelegates registers its recording delegate;
     * tearDown clears the same key.
     */
    private static final String RECORDER_KEY = "recorder";

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. Its entries
     * follow the order in which the result callbacks came in.
     */
    private final List<String> answers = new ArrayList<>();

    @After
    public void tearDown() {
        // The SDKManager singleton can outlive a single test, so null is registered under the
        // recorder key to keep one test's recorder out of later tests.
        SDKManager.getInstance().register(RECORDER_KEY, null);
    }

    /**
     * A null data argument gives an ACTION_MAIN intent without data. setup() takes the activity
     * through create to resume.
     */
    private ActivityController<STMainActivity> launch(Uri data) {
        return Robolectric.buildActivity(STMainActivity.class, new Intent(Intent.ACTION_MAIN, data)).setup();
    }

    /**
     * Calls a method on the channel as the Dart side does, then lets the broadcast arrive.
     */
    private void callFromDart(String method, Map<String, Object> args) {
        // Uses the executor of the engine the activity cached under FlutterUtil.ENGINE_ID, so this
        // works only after launch().
        boolean delivered = FlutterEngineCache.getInstance().get(FlutterUtil.ENGINE_ID).getDartExecutor()
                .callFromDart(AndroidToFlutterMethodCall.CHANNEL, new MethodCall(method, args), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answers.add("success");
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answers.add("error");
                    }

                    @Override
                    public void notImplemented() {
                        answers.add("notImplemented");
                    }
                });
        // The test fails here unless callFromDart returned true for the channel call.
        assertTrue(delivered);
        // The broadcast and anything else the handler posted run only when the main looper is
        // idled. Without this, the asserts would see nothing started and the screen not finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchStartsEngineSdksAndOaid() {
        STMainActivity activity = launch(null).get();

        // NotchScreenManager.setDisplayInNotch writes this mode, and it writes it only at API 28
        // and up.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(ShadowLog.getLogsForTag("DartExecutor").get(0).msg.contains("main"));
        IThirdSDKDelegate byteDance = SDKManager.getInstance().findDelegateByKey(ByteDanceDelegate.TAG);
        assertTrue(byteDance.isInitSuccess);
        assertEquals(1001, SDKManager.getInstance().getGameReportKey());
        // With the MdidSdkHelper stub the OAID is a random UUID made once per process, so only its
        // non-emptiness can be checked.
        assertFalse(OaidHelper.getOAID().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        // Both intent builders of the FlutterActivity stub give an explicit intent for the
        // activity class. The cached one also carries a cached_engine_id extra, which this test
        // does not check.
        assertEquals(STMainActivity.class.getName(), STMainActivity.withNewEngine().build(app).getComponent().getClassName());
        Intent cached = STMainActivity.withCachedEngine(FlutterUtil.ENGINE_ID).build(app);
        assertEquals(STMainActivity.class.getName(), cached.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void jumpToGameStartsGameScreenAndFinishes() {
        ActivityController<STMainActivity> controller = launch(Uri.parse("zalvidor://open?room=7"));
        STMainActivity activity = controller.get();
        Map<String, Object> args = new HashMap<>();
        args.put("wxAppId", "wx1");
        args.put("agentId", "88");
        args.put("showVerName", "1.0.2");
        args.put("hookType", "2");

        callFromDart("jumpToGame", args);

        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zalvidor.game.activity.STGameActivity", game.getComponent().getClassName());
        assertEquals(Uri.parse("zalvidor://open?room=7"), game.getData());
        assertEquals("wx1", game.getStringExtra("wxAppId"));
        assertEquals("88", game.getStringExtra("agentId"));
        assertEquals("1.0.2", game.getStringExtra("showVerName"));
        assertEquals("2", game.getStringExtra("hookType"));
        // productKey, productCode and appId are not among the Dart arguments, so the activity adds
        // them itself.
        assertEquals("zalvidor_sample", game.getStringExtra("productKey"));
        assertEquals("20001", game.getStringExtra("productCode"));
        assertEquals("wx_sample_app", game.getStringExtra("appId"));
        assertTrue(activity.isFinishing());
        // Exactly one result must come back, and it must be success.
        assertEquals("[success]", answers.toString());
        // the receiver is gone with the screen
        controller.pause().stop().destroy();
        // The application shadow lists every receiver still registered, so a receiver left over
        // after destroy makes this fail.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void newIntentDataGoesToGame() {
        ActivityController<STMainActivity> controller = launch(null);
        // The launch had no data, and the new intent brings some, so the game intent must take its
        // data from the latest intent rather than the launch one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalvidor://invite/5")));
        callFromDart("jumpToGame", new HashMap<>());

        assertEquals(Uri.parse("zalvidor://invite/5"), shadowOf(controller.get()).getNextStartedActivity().getData());
    }

    @Test
    public void upgradeAppOpensUrlUnlessEmpty() {
        STMainActivity activity = launch(null).get();
        Map<String, Object> args = new HashMap<>();
        args.put("url", "");
        args.put("version", 12);
        args.put("promoterId", 3);
        callFromDart("upgradeApp", args);
        // An empty url must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same map is sent again with only the url changed, so version and promoterId stay 12
        // and 3.
        args.put("url", "http://127.0.0.1/app.apk");
        callFromDart("upgradeApp", args);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/app.apk"), view.getData());
        // Unlike jumpToGame, an upgrade leaves the main screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownMethodAndActionAreIgnored() {
        STMainActivity activity = launch(null).get();

        callFromDart("openShop", new HashMap<>());
        // The receiver is an inner class, so it is built on the activity and called directly. No
        // broadcast is sent, which tests the unknown action on its own.
        activity.new FlutterToGameReceiver().onReceive(activity, new Intent("openShop"));

        // The single notImplemented comes from the channel call; the receiver call gives no
        // answer.
        assertEquals("[notImplemented]", answers.toString());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lifecycleAndPermissionsReachDelegates() {
        List<String> calls = new ArrayList<>();
        IThirdSDKDelegate recorder = new RecordingDelegate("r", calls);
        // The recorder is registered before launch, so it also sees init and the resume from
        // setup().
        SDKManager.getInstance().register(RECORDER_KEY, recorder);
        ActivityController<STMainActivity> controller = launch(null);

        controller.pause();
        // Request code 9 with grant result 0, which is PackageManager.PERMISSION_GRANTED, is
        // handed straight to the activity.
        controller.get().onRequestPermissionsResult(9, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});

        // The list is in call order: init, the resume from setup(), the pause, then the
        // permissions result with its request code and permission names.
        assertEquals("[r init, r ON_RESUME, r ON_PAUSE, r permissions 9 [android.permission.READ_PHONE_STATE]]", calls.toString());
    }
}
