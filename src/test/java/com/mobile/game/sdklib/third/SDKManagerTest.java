/*
 * Tests SDKManager's registry, init filtering and dispatch, and SDKManagerExt's filter queries,
 * using RecordingDelegate so each test compares an ordered list of calls. setUp empties the shared
 * static registry, so delegates registered by the application or by earlier tests do not leak in.
 * It also creates a fresh activity for the init and lifecycle calls.
 */
package com.mobile.game.sdklib.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

    @Before
    public void setUp() {
        // the application registered its own delegates: start from an empty registry
        SDKManager.SDK_DELEGATE_MAP.clear();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void registryKeepsDelegatesAndServerData() {
        RecordingDelegate first = new RecordingDelegate("a", calls);
        RecordingDelegate second = new RecordingDelegate("b", calls);
        // register without a key stores the delegate under its class name. Registering key a again
        // replaces first but keeps a in its original position, as the key-order check shows.
        manager.register("a", first).register(second).register("a", second);

        assertSame(second, manager.findDelegateByKey("a"));
        assertSame(second, manager.findDelegateByKey(RecordingDelegate.class.getName()));
        assertNull(manager.findDelegateByKey("missing"));
        assertEquals(Arrays.asList("a", RecordingDelegate.class.getName()), new ArrayList<>(SDKManager.SDK_DELEGATE_MAP.keySet()));

        manager.withGameServerData("g9", 12, 34);
        assertEquals("g9", manager.getGameGroupId());
        assertEquals(12, manager.getGameServerId());
        assertEquals(34, manager.getGameAgentId());

        // The report key is read only after startInit, and it reads 1001 here.
        manager.startInit(activity);
        assertEquals(1001, manager.getGameReportKey());
    }

    @Test
    public void startInitSkipsFilteredKeys() {
        manager.register("a", new RecordingDelegate("a", calls)).register("b", new RecordingDelegate("b", calls)).register("c", new RecordingDelegate("c", calls));

        // Keys passed to startInit are skipped, so b's init is never called.
        manager.startInit(activity, "b");

        assertEquals("[a init, c init]", calls.toString());
    }

    @Test
    public void eventsReachOnlyInitializedDelegates() {
        manager.register("a", new RecordingDelegate("a", calls)).register("fail", new RecordingDelegate("fail", calls)).register("late", new RecordingDelegate("late", calls));
        // late is registered but skipped at init, and fail inits without success, so only a
        // receives events.
        manager.startInit(activity, "late");
        calls.clear();

        manager.onEvent(activity, SDKEvent.LOGIN, "u1");
        manager.onEvent(activity.getApplicationContext(), SDKEvent.PAY, "6");
        // The LOGOUT with a null context is not delivered, not even to a.
        manager.onEvent(null, SDKEvent.LOGOUT);

        assertEquals("[a LOGIN [u1], a PAY [6]]", calls.toString());
    }

    @Test
    public void lifecycleReachesOnlyInitializedDelegates() {
        manager.register("a", new RecordingDelegate("a", calls)).register("fail", new RecordingDelegate("fail", calls));
        manager.startInit(activity);
        calls.clear();

        // Each onActivity method is forwarded as its Lifecycle event. Permission and activity
        // results are forwarded with their codes, with RESULT_OK showing as -1.
        manager.onActivityCreate(activity, null);
        manager.onActivityStart(activity);
        manager.onActivityResume(activity);
        manager.onActivityPause(activity);
        manager.onActivityStop(activity);
        manager.onActivityDestroy(activity);
        manager.onRequestPermissionsResult(activity, 5, new String[0], new int[0]);
        manager.onActivityResult(activity, 7, Activity.RESULT_OK, null);

        assertEquals("[a ON_CREATE, a ON_START, a ON_RESUME, a ON_PAUSE, a ON_STOP, a ON_DESTROY, a permissions 5 [], a result 7 -1]",
                calls.toString());
    }

    @Test
    public void extFindsKeysByFilter() {
        manager.register("ByteDanceDelegate", new RecordingDelegate("bd", calls)).register("DMPDelegate", new RecordingDelegate("fail", calls))
                .register("Other", new RecordingDelegate("other", calls));
        manager.startInit(activity);
        // This filter keeps delegates whose init succeeded: bd and other pass, and the fail
        // delegate under DMPDelegate does not.
        IDelegateFilter initialized = delegate -> delegate.isInitSuccess;

        assertEquals(Arrays.asList("ByteDanceDelegate", "Other"), SDKManagerExt.findKeysByFilter(initialized));
        // With no keys the result is true because some delegate passes. It is false for
        // DMPDelegate, for an explicit empty key array, and for a filter that nothing passes.
        assertTrue(SDKManagerExt.isFilterKeysImport(initialized));
        assertFalse(SDKManagerExt.isFilterKeysImport(initialized, "DMPDelegate"));
        assertFalse(SDKManagerExt.isFilterKeysImport(initialized, new String[0]));
        assertFalse(SDKManagerExt.isFilterKeysImport(delegate -> false));
    }

    @Test
    public void splitKeyIsQuotedForSplit() {
        RecordingDelegate recorder = new RecordingDelegate("a", calls);

        // findSplitKey returns a quoted pattern, so | splits literally into three parts instead of
        // acting as regex alternation. A string with neither separator stays whole.
        assertEquals(3, "1|ch|Game".split(recorder.findSplitKey("1|ch|Game")).length);
        assertEquals(Arrays.asList("1", "ch", "Game"), Arrays.asList("1,ch,Game".split(recorder.findSplitKey("1,ch,Game"))));
        assertEquals(1, "single".split(recorder.findSplitKey("single")).length);
    }
}
