/*
 * Robolectric tests for three areas: the OAID lookup strategies, the text logged for each pay
 * result status, and the toString and byte copying of the event entities. Each check drives the
 * real class and reads back what it returned or logged, so the expected strings pin down exact
 * formatting.
 */
package com.mobile.game.sdklib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.game.sdklib.event.DeviceEvent;
import com.mobile.game.sdklib.event.YidunHeartBeatEvent;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.oaid.OaidInit113Version;
import com.mobile.game.sdklib.oaid.OaidInit125Version;
import com.mobile.game.sdklib.oaid.OaidInit210Version;
import com.mobile.game.sdklib.tengchun.TengchunPayResult;
import com.tengtren.api.dto.RespParams;
import com.tengtren.api.enums.ErrorCode;
import com.tengtren.api.enums.PayStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidPayAndEventsTest {

    @Test
    public void oaidIsServedOnceTheSdkAnswers() {
        // the application started the lookup
        String oaid = OaidHelper.getOAID();
        // The application's init has already produced an OAID, which must be a 36-character id of
        // lowercase hex digits and dashes.
        assertTrue(oaid, oaid.matches("[0-9a-f-]{36}"));

        List<String> results = new ArrayList<>();
        new OaidInit125Version().callFromReflect(RuntimeEnvironment.getApplication(), results::add);
        // 1.1.3 answers nothing until its native part is loaded, and this device has none
        OaidInit113Version version113 = new OaidInit113Version();
        version113.loadJniLibs(RuntimeEnvironment.getApplication());
        version113.callFromReflect(RuntimeEnvironment.getApplication(), results::add);
        // nor does 2.1.0, and its failed library load leaves the app running
        OaidInit210Version version210 = new OaidInit210Version();
        version210.loadJniLibs(RuntimeEnvironment.getApplication());
        version210.callFromReflect(RuntimeEnvironment.getApplication(), results::add);

        // Of the three strategies only 1.2.5 delivers a result, and it is the same OAID the helper
        // already holds. The other two must not call the listener at all.
        assertEquals("[" + oaid + "]", results.toString());
    }

    private static String payResultText(PayStatus status, ErrorCode errorCode, String errorMsg) {
        RespParams params = new RespParams();
        params.payStatus = status;
        params.errorCode = errorCode;
        params.errorMsg = errorMsg;
        // The log is cleared first, so get(0) is the message from this one call.
        ShadowLog.clear();
        new TengchunPayResult().onPayResult(params);
        return ShadowLog.getLogsForTag("stpay").get(0).msg;
    }

    @Test
    public void payResultTextPerStatus() {
        assertEquals("交易状态:成功", payResultText(PayStatus.SUCCESS, null, null));
        assertEquals("交易状态:取消", payResultText(PayStatus.CANCEL, null, null));
        // Failure text spaces out its label characters and puts the error code and the reason on
        // their own lines.
        assertEquals(" 交 易 状 态 : 失 败 \n 错 误 码:NETWORK_ERROR\n原因:timeout",
                payResultText(PayStatus.FAIL, ErrorCode.NETWORK_ERROR, "timeout"));
        // An unknown status prints the reason, even when it is null, but not the error code.
        assertEquals("交易状态:未知\n原因:null", payResultText(PayStatus.UNKNOWN, ErrorCode.PAY_ERROR, null));
    }

    @Test
    public void eventEntities() {
        DeviceEvent device = new DeviceEvent();
        assertEquals("DeviceEvent{isEmulator=false, emulatorName='null', isRoot=false}", device.toString());
        device.setEmulator(true);
        device.setEmulatorName("genymotion");
        device.setRoot(true);
        assertEquals("DeviceEvent{isEmulator=true, emulatorName='genymotion', isRoot=true}", device.toString());

        byte[] bytes = {1, 2, 3};
        YidunHeartBeatEvent heartBeat = new YidunHeartBeatEvent("beat", bytes);
        // Changing the source array and then the returned array must leave the event unchanged, so
        // both the constructor and the getter copy the bytes.
        bytes[0] = 9;
        heartBeat.getCryptInfo()[1] = 9;
        assertArrayEquals(new byte[]{1, 2, 3}, heartBeat.getCryptInfo());
        assertEquals("YidunEvent{info='beat', cryptInfo=[1, 2, 3]}", heartBeat.toString());
    }
}
