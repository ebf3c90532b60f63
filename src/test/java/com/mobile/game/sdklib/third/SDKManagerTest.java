package com.mobile.game.sdklib.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    private final List<String> calls = new ArrayList<>();
    private final SDKManager manager = SDKManager.getInstance();
    private Activity activity;

    /**
     * Records what reaches it; init succeeds unless the delegate is made with "fail".
     */
    private class Recorder extends IThirdSDKDelegate {
        private final String name;

        Recorder(String name, String... args) {
            super(null, args);
            this.name = name;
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
            calls.add(name + " permissions " + requestCode);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            calls.add(name + " result " + requestCode + " " + resultCode);
        }
    }

    @Before
    public void setUp() {
        // the application registered its own delegates: start from an empty registry
        SDKManager.SDK_DELEGATE_MAP.clear();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void registryKeepsDelegatesAndServerData() {
        Recorder first = new Recorder("a");
        Recorder second = new Recorder("b");
        manager.register("a", first).register(second).register("a", second);

        assertSame(second, manager.findDelegateByKey("a"));
        assertSame(second, manager.findDelegateByKey(Recorder.class.getName()));
        assertNull(manager.findDelegateByKey("missing"));
        assertEquals(Arrays.asList("a", Recorder.class.getName()), new ArrayList<>(SDKManager.SDK_DELEGATE_MAP.keySet()));

        manager.withGameServerData("g9", 12, 34);
        assertEquals("g9", manager.getGameGroupId());
        assertEquals(12, manager.getGameServerId());
        assertEquals(34, manager.getGameAgentId());

        manager.startInit(activity);
        assertEquals(1001, manager.getGameReportKey());
    }

    @Test
    public void startInitSkipsFilteredKeys() {
        manager.register("a", new Recorder("a")).register("b", new Recorder("b")).register("c", new Recorder("c"));

        manager.startInit(activity, "b");

        assertEquals("[a init, c init]", calls.toString());
    }

    @Test
    public void eventsReachOnlyInitializedDelegates() {
        manager.register("a", new Recorder("a")).register("fail", new Recorder("fail")).register("late", new Recorder("late"));
        manager.startInit(activity, "late");
        calls.clear();

        manager.onEvent(activity, SDKEvent.LOGIN, "u1");
        manager.onEvent(activity.getApplicationContext(), SDKEvent.PAY, "6");
        manager.onEvent(null, SDKEvent.LOGOUT);

        assertEquals("[a LOGIN [u1], a PAY [6]]", calls.toString());
    }

    @Test
    public void lifecycleReachesOnlyInitializedDelegates() {
        manager.register("a", new Recorder("a")).register("fail", new Recorder("fail"));
        manager.startInit(activity);
        calls.clear();

        manager.onActivityCreate(activity, null);
        manager.onActivityStart(activity);
        manager.onActivityResume(activity);
        manager.onActivityPause(activity);
        manager.onActivityStop(activity);
        manager.onActivityDestroy(activity);
        manager.onRequestPermissionsResult(activity, 5, new String[0], new int[0]);
        manager.onActivityResult(activity, 7, Activity.RESULT_OK, null);

        assertEquals("[a ON_CREATE, a ON_START, a ON_RESUME, a ON_PAUSE, a ON_STOP, a ON_DESTROY, a permissions 5, a result 7 -1]",
                calls.toString());
    }

    @Test
    public void extFindsKeysByFilter() {
        manager.register("ByteDanceDelegate", new Recorder("bd")).register("DMPDelegate", new Recorder("fail"))
                .register("Other", new Recorder("other"));
        manager.startInit(activity);
        IDelegateFilter initialized = delegate -> delegate.isInitSuccess;

        assertEquals(Arrays.asList("ByteDanceDelegate", "Other"), SDKManagerExt.findKeysByFilter(initialized));
        assertTrue(SDKManagerExt.isFilterKeysImport(initialized));
        assertFalse(SDKManagerExt.isFilterKeysImport(initialized, "DMPDelegate"));
        assertFalse(SDKManagerExt.isFilterKeysImport(initialized, new String[0]));
        assertFalse(SDKManagerExt.isFilterKeysImport(delegate -> false));
    }

    @Test
    public void splitKeyIsQuotedForSplit() {
        Recorder recorder = new Recorder("a");

        assertEquals(3, "1|ch|Game".split(recorder.findSplitKey("1|ch|Game")).length);
        assertEquals(Arrays.asList("1", "ch", "Game"), Arrays.asList("1,ch,Game".split(recorder.findSplitKey("1,ch,Game"))));
        assertEquals(1, "single".split(recorder.findSplitKey("single")).length);
    }
}
