/*
 * Robolectric tests of each third-party delegate, checking what reaches its SDK through the log
 * lines written under that SDK's tag. They also cover SubPackageDelegate's channel lookup and
 * LogReporter's delivery to a local HTTP server. The cases include config-string parsing,
 * duplicate init, events sent before init, repeated payment callbacks and argument-count limits.
 * tearDown clears the system properties that the channel test sets, so later tests start without
 * them.
 */
package com.mobile.game.sdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.sdklib.bytedance.ByteDanceDelegate;
import com.mobile.game.sdklib.dmp.DMPDelegate;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.openinstall.OpenInstallDelegate;
import com.mobile.game.sdklib.reyun.ReyunDelegate;
import com.mobile.game.sdklib.subpackage.SubPackageDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.utils.LogReporter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The delegates' jobs, seen through what the SDK stand-ins are called with.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdDelegatesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("hume.channel");
        System.clearProperty("turbo.channel");
    }

    /**
     * Joins every message logged under the tag with newlines, so a single assertion can check both
     * order and content.
     */
    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void byteDanceReportsEachEvent() {
        // The config string is padded with spaces, yet init still succeeds.
        ByteDanceDelegate delegate = new ByteDanceDelegate(app, " 164001|official|Game ");
        delegate.init(app);
        // The second init must not initialize again: BDConvert gets exactly one log line.
        delegate.init(app);

        assertTrue(delegate.isInitSuccess);
        assertEquals(1, ShadowLog.getLogsForTag("BDConvert").size());
        // The init line ends with the helper's current OAID.
        assertTrue(log("BDConvert").endsWith("oaid=" + OaidHelper.getOAID()));

        delegate.onEvent(app, SDKEvent.LOGIN, "u1");
        // A LOGIN with no args and a LOGIN with five args both report nothing; only the one-arg
        // LOGIN u1 appears.
        delegate.onEvent(app, SDKEvent.LOGIN);
        delegate.onEvent(app, SDKEvent.LOGIN, "u2", "a", "b", "c", "d");
        // REGISTER reports the fixed name default, not the user id, while CREATE_ROLE passes the
        // role id through.
        delegate.onEvent(app, SDKEvent.REGISTER, "u1");
        delegate.onEvent(app, SDKEvent.CREATE_ROLE, "r1");
        // PAY_FINISH before any PAY reports nothing. After PAY 30, the next PAY_FINISH reports 30
        // with alipay as the channel.
        delegate.onEvent(app, SDKEvent.PAY_FINISH, "alipay");
        delegate.onEvent(app, SDKEvent.PAY, "30");
        delegate.onEvent(app, SDKEvent.PAY_FINISH, "alipay");
        // the same payment's callback again reports nothing more
        delegate.onEvent(app, SDKEvent.PAY_FINISH, "alipay");
        // The five-arg server payment reports 6 via wechat. The same event with two args reports
        // nothing, and LOGOUT reports nothing.
        delegate.onEvent(app, SDKEvent.PAY_FINISH_BY_SERVER, "wechat", "6", "u1", "o1", "3");
        delegate.onEvent(app, SDKEvent.PAY_FINISH_BY_SERVER, "wechat", "6");
        delegate.onEvent(app, SDKEvent.LOGOUT, "u1");

        assertEquals("onLoginEvent u1 true\n"
                + "onEventRegister default true\n"
                + "onCreateGameRoleEvent r1\n"
                + "onEventPurchase 元宝 元宝 001 1 alipay ¥ true 30\n"
                + "onEventPurchase 元宝 元宝 001 1 wechat ¥ true 6", log("ConvertReportHelper"));
    }

    @Test
    public void configStringsNeedTheirPartsAndNoPlaceholder() {
        // ByteDance needs three parts. Two parts, the placeholder 0 or no args at all refuse init,
        // while comma-separated parts are accepted.
        assertFalse(new ByteDanceDelegate(app, "164001|official").isCanInit());
        assertFalse(new ByteDanceDelegate(app, "0").isCanInit());
        assertFalse(new ByteDanceDelegate(app).isCanInit());
        assertTrue(new ByteDanceDelegate(app, "164001,official,Game").isCanInit());
        // DMP rejects a three-part string and a zero first part; OpenInstall rejects a padded 0
        // and Reyun a blank key.
        assertFalse(new DMPDelegate(app, "1110|key|extra").isCanInit());
        assertFalse(new DMPDelegate(app, "0|key").isCanInit());
        assertFalse(new OpenInstallDelegate(app, " 0 ").isCanInit());
        assertFalse(new ReyunDelegate(app, "  ").isCanInit());

        // Init on an unconfigured delegate does nothing: the success flag stays false and
        // BDConvert logs nothing.
        ByteDanceDelegate unconfigured = new ByteDanceDelegate(app, "0");
        unconfigured.init(app);
        assertFalse(unconfigured.isInitSuccess);
        assertTrue(ShadowLog.getLogsForTag("BDConvert").isEmpty());
    }

    @Test
    public void dmpLogsActionsAfterInit() {
        DMPDelegate delegate = new DMPDelegate(app, "1110000001|secret");
        // The LOGIN and the resume sent before init must not reach GDTAction, whose log has to
        // start with the init line.
        delegate.onEvent(app, SDKEvent.LOGIN, "early");
        delegate.onActivityLifeCycleEvent(null, Lifecycle.Event.ON_RESUME);
        delegate.init(app);
        delegate.init(app);

        // LOGIN sets the user id and REGISTER logs REGISTER. PAY logs ADD_TO_CART, and the first
        // PAY_FINISH after it logs PURCHASE.
        delegate.onEvent(app, SDKEvent.LOGIN, "u1");
        delegate.onEvent(app, SDKEvent.REGISTER, "u1");
        delegate.onEvent(app, SDKEvent.PAY_FINISH, "alipay");
        delegate.onEvent(app, SDKEvent.PAY, "30");
        delegate.onEvent(app, SDKEvent.PAY_FINISH, "alipay");
        // the same payment's callback again reports nothing more
        delegate.onEvent(app, SDKEvent.PAY_FINISH, "alipay");
        delegate.onEvent(app, SDKEvent.PAY_FINISH_BY_SERVER, "wechat", "6", "o1", "u1", "3");
        delegate.onActivityLifeCycleEvent(null, Lifecycle.Event.ON_RESUME);
        delegate.onActivityLifeCycleEvent(null, Lifecycle.Event.ON_PAUSE);
        delegate.onActivityLifeCycleEvent(null, Lifecycle.Event.ON_RESUME);

        String gdt = log("GDTAction");
        // The secret key shows only masked as ***, and the imei slot carries the OAID.
        assertTrue(gdt, gdt.startsWith("init 1110000001 key=*** imei=" + OaidHelper.getOAID() + " phoneState=false\nstart\n"
                + "setUserUniqueId u1\nlogAction REGISTER {\"userid\":\"u1\"}\nlogAction ADD_TO_CART\nlogAction PURCHASE"));
        assertTrue(gdt, gdt.contains("\"payment_channel\":\"alipay\""));
        // Amounts are in cents: PAY 30 gives value 3000, and the server payment of 6 gives 600.
        assertTrue(gdt, gdt.contains("\"value\":3000"));
        // Only the two resumes after init log START_APP; the pause logs nothing.
        assertTrue(gdt, gdt.endsWith("\"value\":600}\nlogAction START_APP\nlogAction START_APP"));
        assertEquals("onLogin mobile true\nonRegister mobile true\n"
                + "onPurchase 元宝 元宝 001 1 alipay CNY 3000 true\n"
                + "onPurchase 元宝 元宝 001 1 wechat CNY 600 true", log("ActionUtils"));
    }

    @Test
    public void openInstallReportsEachEvent() {
        OpenInstallDelegate unconfigured = new OpenInstallDelegate(app, "0");
        unconfigured.init(app);
        assertFalse(unconfigured.isInitSuccess);

        OpenInstallDelegate delegate = new OpenInstallDelegate(app, "oikey");
        delegate.init(app);
        delegate.init(app);
        assertTrue(delegate.isInitSuccess);

        delegate.onEvent(app, SDKEvent.CREATE_ROLE, "r1");
        delegate.onEvent(app, SDKEvent.REGISTER, "u1");
        delegate.onEvent(app, SDKEvent.LOGIN, "u1", "a", "b", "c", "d");
        delegate.onEvent(app, SDKEvent.LOGIN, "u1");
        delegate.onEvent(app, SDKEvent.PAY, "6.00");
        delegate.onEvent(app, SDKEvent.PAY_FINISH, "alipay", "6");
        delegate.onEvent(app, SDKEvent.PAY_FINISH, "alipay", "6", "u1", "o1", "3");
        delegate.onEvent(app, SDKEvent.LOGOUT, "u1");

        String log = log("OpenInstall");
        // preInit is logged once for each delegate built in this test, the unconfigured one and
        // the configured one.
        assertTrue(log, log.startsWith("preInit"));
        assertTrue(log, log.contains("\npreInit"));
        // CreateRole and login are sent with count 1, and only one of the two LOGIN calls is
        // reported. StartPay carries the amount text 6.00 with count 0. The two-arg PAY_FINISH
        // reports nothing; the five-arg one reports 6 with paySource and userId. LOGOUT reports
        // nothing.
        assertTrue(log, log.endsWith("init " + app + "\nreportEffectPoint CreateRole 1\nreportRegister\nreportEffectPoint login 1\n"
                + "reportEffectPoint StartPay 0 {money=6.00}\n"
                + "reportEffectPoint FinishPay 6 {money=6, paySource=alipay, userId=u1}"));
    }

    @Test
    public void reyunNeedsPhoneStateAndEnoughArgs() {
        ReyunDelegate delegate = new ReyunDelegate(app, "rykey");
        delegate.init(app);
        // Without READ_PHONE_STATE, init fails, and the LOGIN sent before a successful init is
        // dropped.
        assertFalse(delegate.isInitSuccess);
        delegate.onEvent(app, SDKEvent.LOGIN, "early");

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        delegate.init(app);
        assertTrue(delegate.isInitSuccess);

        // PAY needs an amount and an order id, and the non-numeric amount six is dropped. Amounts
        // are parsed as doubles, so 6.00 becomes 6.0.
        delegate.onEvent(app, SDKEvent.PAY, "6.00");
        delegate.onEvent(app, SDKEvent.PAY, "6.00", "o1");
        delegate.onEvent(app, SDKEvent.PAY, "six", "o2");
        delegate.onEvent(app, SDKEvent.REGISTER, "u1");
        delegate.onEvent(app, SDKEvent.LOGIN, "u1");
        // Server payments need three args, so the two-arg call is dropped. Pay type 21 is reported
        // as alipay and 99 as unknown.
        delegate.onEvent(app, SDKEvent.PAY_FINISH_BY_SERVER, "21", "30");
        delegate.onEvent(app, SDKEvent.PAY_FINISH_BY_SERVER, "21", "30", "u1");
        delegate.onEvent(app, SDKEvent.PAY_FINISH_BY_SERVER, "99", "1.5", "u1");

        String log = log("Tracking");
        // Reyun receives the key, the channel _default and the OAID at init.
        assertTrue(log, log.contains("initWithKeyAndChannelId " + app + " InitParameters{appKey=rykey, channelId=_default, oaid="
                + OaidHelper.getOAID() + "}\nsetOrder o1 CNY 6.0\nsetRegisterWithAccountID u1\nsetLoginSuccessBusiness u1\n"
                + "setPayment u1 alipay CNY 30.0\nsetPayment u1 unknown CNY 1.5"));
        assertFalse(log, log.contains("early"));
    }

    @Test
    public void subPackageChannelPrefersHumeThenTurboIfNumeric() {
        // With neither property set, the channel is empty, and hume wins when it is numeric. When
        // hume is not numeric, turbo is used, but the 11-digit turbo value is rejected too and the
        // channel is empty.
        assertEquals("", new SubPackageDelegate(app).getSubPackageChannel());

        System.setProperty("hume.channel", "123");
        System.setProperty("turbo.channel", "456");
        assertEquals("123", new SubPackageDelegate(app).getSubPackageChannel());

        System.setProperty("hume.channel", "abc");
        assertEquals("456", new SubPackageDelegate(app).getSubPackageChannel());

        System.setProperty("turbo.channel", "99999999999");
        assertEquals("", new SubPackageDelegate(app).getSubPackageChannel());
    }

    @Test
    public void reportedLinesReachTheLogServer() throws Exception {
        List<String> lines = new CopyOnWriteArrayList<>();
        CountDownLatch received = new CountDownLatch(2);
        // Port 0 lets the system pick a free port. The handler records each body and counts the
        // latch down once per request, two in all.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                lines.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            received.countDown();
        });
        server.start();
        try {
            // LOG_REPORT_URL is written into the package's meta-data before LogReporter.init reads
            // it.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                    .putString("LOG_REPORT_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
            LogReporter.init(app);

            // Neither delegate is initialized, yet each onEvent sends one line, and the latch
            // waits for both.
            new ByteDanceDelegate(app, "1|ch|Game").onEvent(app, SDKEvent.LOGIN, "u7");
            // a PAY_FINISH after a restart: no earlier PAY, the line carries this payment's money
            new OpenInstallDelegate(app, "oikey").onEvent(app, SDKEvent.PAY_FINISH_BY_SERVER, "21", "30", "u7", "o1", "1");

            assertTrue(received.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        String all = String.join("\n", lines);
        // Each line starts with the delegate's simple class name and the event, followed by
        // key->value fields separated by ~~.
        assertTrue(all, all.contains("ByteDanceDelegate LOGIN EVENT->LOGIN~~ DATA->[u7]~~ BRAND->"));
        assertTrue(all, all.contains("UserID->u7~~ BOAID->~~ OAID->" + OaidHelper.getOAID()));
        // The server payment's DATA field is the amount 30, not the raw argument list that
        // ByteDance sends.
        assertTrue(all, all.contains("OpenInstallDelegate PAY_FINISH_BY_SERVER EVENT->PAY_FINISH_BY_SERVER~~ DATA->30~~ "));
        assertTrue(all, all.contains("OpenInstallKey->oikey~~ "));
    }
}
