/*
 * Adapts the OpenInstall attribution SDK to the game's IThirdSDKDelegate framework. formatParams
 * takes the app key from the first parameter. isCanInit requires that key to be non-empty and not
 * "0", and init calls OpenInstall.init once, guarded by the inherited isInitSuccess flag. onEvent
 * maps game events to OpenInstall register and effect-point reports and remembers the latest user
 * id. doLogReport sends a text summary of the reported events through LogReporter when
 * SDKSupportHelper.isOkHttpEnable returns true.
 */
package com.mobile.game.sdklib.openinstall;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fm.openinstall.OpenInstall;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.utils.LogReporter;
import com.mobile.game.sdklib.utils.SDKLogPrinter;
import com.mobile.game.sdklib.utils.SDKSupportHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OpenInstallDelegate extends IThirdSDKDelegate {

    /**
     * Also used as the tag for LogReporter reports.
     */
    public static final String TAG = "OpenInstallDelegate";
    private String appKey;
    /**
     * Starts empty and is overwritten by CREATE_ROLE, LOGIN and PAY_FINISH events; doLogReport
     * prints whichever value was set last.
     */
    private String userId = "";
    private String payMoney;

    public OpenInstallDelegate(Context ctx, String... params) {
        super(ctx, params);
    }

    @Override
    protected void formatParams(Context ctx, String... params) {
        // Empty params leave appKey null, so isCanInit stays false and init does nothing.
        if (params.length == 0) return;
        SDKLogPrinter.print("OpenInstallDelegate start formatParams......" + Arrays.toString(params));
        String key = params[0].trim();
        // "0" counts as no key, the same rule isCanInit applies; for example params {" 0 "} trims
        // to "0" and leaves appKey unset.
        if (!TextUtils.isEmpty(key) && !TextUtils.equals(key, "0")) {
            appKey = key;
            SDKLogPrinter.print("OpenInstallDelegate can init: " + isCanInit());
        }
    }

    @Override
    protected void preInit(Context ctx) {
        SDKLogPrinter.print("OpenInstallDelegate preInit start......" + isCanInit() + "  context---->" + ctx);
        // preInit runs whether or not an app key was configured.
        OpenInstall.preInit(ctx);
    }

    @Override
    public boolean isCanInit() {
        return !TextUtils.isEmpty(appKey)
                && !TextUtils.equals(appKey, "0");
    }

    @Override
    public void init(Context ctx) {
        SDKLogPrinter.print("Convert OpenInstallDelegate start init......" + isCanInit() + "  context---->" + ctx);
        if(!isCanInit()){
            return;
        }
        // Stops repeat initialization; the flag is set only after OpenInstall.init returns without
        // throwing.
        if(isInitSuccess){
            return;
        }
        OpenInstall.init(ctx);
        isInitSuccess=true;
    }

    @Override
    public void onEvent(Context ctx, SDKEvent event, String... params) {
        // Allocated on every call but filled only by the PAY branches.
        Map<String, String> payInfo = new HashMap<>();
        // Events not listed in this switch produce no report.
        switch (event) {
            case CREATE_ROLE:
                //创建角色
                SDKLogPrinter.print("OpenInstallDelegate onEvent " + event + "  args--->" + Arrays.toString(params));
                // Returns before reporting when no user id is passed; unlike LOGIN, this branch
                // never calls doLogReport.
                if (params.length == 0) return;
                userId = params[0];
                OpenInstall.reportEffectPoint("CreateRole", 1L);
                break;

            case REGISTER:
                //注册
                OpenInstall.reportRegister();
                SDKLogPrinter.print("OpenInstallDelegate onEvent " + event + "  args--->" + Arrays.toString(params));
                doLogReport(event, Arrays.toString(params));
                break;

            case LOGIN:
                //登录
                SDKLogPrinter.print("OpenInstallDelegate onEvent " + event + "  args--->" + Arrays.toString(params));
                // Accepts one to four parameters; an empty call or one with five or more is
                // ignored entirely, leaving userId unchanged.
                if (params.length == 0 || params.length >= 5) return;
                userId = params[0];
                OpenInstall.reportEffectPoint("login", 1L);
                doLogReport(event, Arrays.toString(params));
                break;

            case PAY:
                //支付
                payMoney = "";
                if (params.length == 0) return;
                payMoney = params[0];
                SDKLogPrinter.print("OpenInstallDelegate onEvent " + event + "  payMoney = " + payMoney + "  args--->" + Arrays.toString(params));
                String payEvent = "StartPay";
                payInfo.put("money", payMoney);
                // A non-integer amount such as "6.00" fails parseInt and is logged, then reported
                // as 0, while the raw string still goes into payInfo under "money".
                int totalAmount = 0;
                try {
                    totalAmount = Integer.parseInt(payMoney);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OpenInstall.reportEffectPoint(payEvent, totalAmount, payInfo);
                doLogReport(event, Arrays.toString(params));
                break;

            case PAY_FINISH:
            case PAY_FINISH_BY_SERVER:
                //充值完毕
                SDKLogPrinter.print("OpenInstallDelegate onEvent " + event + "  args--->" + Arrays.toString(params));
                // Requires exactly five parameters: paySource, money and userId are read, and the
                // last two are not used here.
                if (params.length != 5) return;
                String paySource = params[0];
                String money = params[1];
                userId = params[2];
                payInfo.put("paySource", paySource);
                payInfo.put("money", money);
                payInfo.put("userId", userId);
                String eventType = "FinishPay";
                int amount = 0;
                try {
                    amount = Integer.parseInt(money);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OpenInstall.reportEffectPoint(eventType, amount, payInfo);
                // Only the money value, not the full parameter list, is sent as the log data.
                doLogReport(event, money);
                break;

            case LOGOUT:
                //logout
                SDKLogPrinter.print("OpenInstallDelegate onEvent " + event + "  args--->" + Arrays.toString(params));
                doLogReport(event, Arrays.toString(params));
                break;
        }
    }

    /**
     * Builds one line of "KEY->value~~ " pairs from the event, the data, device build fields, the
     * user id, the app key and the OAID from OaidHelper, for example "EVENT->LOGIN~~ DATA->[u1]~~
     * BRAND->...".
     */
    private void doLogReport(SDKEvent event, String logPoint) {
        StringBuilder sb = new StringBuilder();
        sb.append("EVENT->").append(event).append("~~ ")
                .append("DATA->").append(logPoint).append("~~ ")
                .append("BRAND->").append(Build.BRAND).append("~~ ")
                .append("MODEL->").append(Build.MODEL).append("~~ ")
                .append("DEVICE->").append(Build.DEVICE).append("~~ ")
                .append("VERSION->").append(Build.VERSION.RELEASE).append("~~ ")
                .append("Udid->").append(userId).append("~~ ")
                .append("UserID->").append(userId).append("~~ ")
                .append("OpenInstallKey->").append(appKey).append("~~ ")
                .append("OAID->").append(OaidHelper.getOAID());
        // The summary string is built on every call and simply dropped when the check returns
        // false.
        if (SDKSupportHelper.isOkHttpEnable())
            LogReporter.report(TAG, event, sb.toString());
    }
}
