/*
 * Bridges the game's SDK events to the ByteDance conversion SDK (BDConvert and
 * ConvertReportHelper) and sends a device-tagged log line for each reported event. formatParams
 * parses one delimited config string into appId, channel and appName. isCanInit gates on appId,
 * and init configures BDConvert once, setting the inherited isInitSuccess flag. onEvent runs
 * whether or not init succeeded. It keeps shared state between calls: PAY stores the amount in
 * payMoney for a later PAY_FINISH, and LOGIN or CREATE_ROLE store userId, which every later log
 * line carries.
 */
package com.mobile.game.sdklib.bytedance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.utils.LogReporter;
import com.mobile.game.sdklib.utils.SDKLogPrinter;
import com.mobile.game.sdklib.utils.SDKSupportHelper;

import java.util.Arrays;

public class ByteDanceDelegate extends IThirdSDKDelegate {

    public static final String TAG = "ByteDanceDelegate";
    private String appId;
    private String channel;
    private String appName;
    /**
     * Starts empty so log lines sent before any login carry an empty id instead of the text
     * "null".
     */
    private String userId = "";
    /**
     * Written by PAY and read by PAY_FINISH, so a purchase is reported only when a PAY came first.
     */
    private String payMoney;
    /**
     * Appended by doLogReport under the BOAID label, beside the OAID read live from OaidHelper.
     */
    public static String BYTEDANCE_OAID = "";

    public ByteDanceDelegate(Context context, String... args) {
        super(context, args);
    }

    @Override
    protected void formatParams(Context context, String... args) {
        // With no args every field stays null, so isCanInit returns false and init does nothing.
        if (args.length <= 0) {
            return;
        }
        SDKLogPrinter.print(TAG + " start formatParams......" + Arrays.toString(args));

        String arg0 = args[0].trim();
        // A value of "0" is handled like an empty value: the fields stay unset.
        if (!TextUtils.isEmpty(arg0) && !TextUtils.equals(arg0, "0")) {
            // The key is passed to String.split, which reads it as a regex; if the key were a
            // comma, "123,ch,Game" would give appId "123", channel "ch", appName "Game".
            String split = findSplitKey(arg0);
            String[] params = arg0.split(split);
            // expected format: appId, channel, appName
            if (params.length == 3) {
                // Any part count other than three leaves the fields as they were, null on the
                // first call.
                appId = params[0];
                channel = params[1];
                appName = params[2];
            }

            SDKLogPrinter.print(TAG + " can init: " + isCanInit());
        }
    }

    @Override
    protected void preInit(Context context) {
        SDKLogPrinter.print(TAG + " preInit mAppId--> " + appId + "  channel--->" + channel + "  appName--->" + appName);
    }

    @Override
    public boolean isCanInit() {
        // Only appId decides; channel and appName may be null.
        return !TextUtils.isEmpty(appId) && !TextUtils.equals(appId, "0");
    }

    @Override
    public void init(Context context) {
        SDKLogPrinter.print("Convert " + TAG + " start init......" + isCanInit() + "  context---->" + context);
        // Makes init idempotent: once isInitSuccess is set, later calls return without touching
        // BDConvert again.
        if (!isCanInit() || isInitSuccess) {
            return;
        }
        doByteDanceInit(context);
    }

    private void doByteDanceInit(Context context) {
        SDKLogPrinter.print("Convert " + TAG + " init params mAppId--->" + appId + " mChannel---> " + channel + "  context--->" + context);
        // BDConvert.init takes an Application; an Activity supplies it directly, otherwise the
        // application context is used only if it is one. If it is not, the SDK is skipped but INIT
        // is still logged and isInitSuccess still becomes true.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            BDConvert.INSTANCE.init(activity.getApplication(), getBDConvertConfig());
            SDKLogPrinter.print("Convert " + TAG + " init context is Activity " + activity.hashCode());
        } else {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                BDConvert.INSTANCE.init((Application) appContext, getBDConvertConfig());
            }
            SDKLogPrinter.print("Convert " + TAG + " init context is not Activity ");
        }
        doLogReport(SDKEvent.INIT, "");
        isInitSuccess = true;
        SDKLogPrinter.print("Convert " + TAG + " init success, sdk version--->");
    }

    private BDConvertConfig getBDConvertConfig() {
        BDConvertConfig bdConvertConfig = new BDConvertConfig();
        // Launch events are sent by the SDK itself and play-session tracking is on, so neither is
        // reported through onEvent.
        bdConvertConfig.setAutoSendLaunchEvent(true);
        bdConvertConfig.setEnableLog(false);
        bdConvertConfig.setPlaySessionEnable(true);
        bdConvertConfig.setEnableOAID(true);
        // The lambda defers the lookup, so OaidHelper.getOAID runs each time the SDK asks rather
        // than once here.
        bdConvertConfig.setCustomOaidCallback(() -> OaidHelper.getOAID());
        return bdConvertConfig;
    }

    @Override
    public void onEvent(Context context, SDKEvent event, String... args) {
        switch (event) {
            case LOGIN:
                // LOGIN accepts one to four args; args[0] becomes the userId used by the SDK call
                // and all later log lines.
                if (args.length <= 0 || args.length >= 5) {
                    return;
                }

                userId = args[0];
                ConvertReportHelper.INSTANCE.onLoginEvent(userId, true);

                doLogReport(event, Arrays.toString(args));
                break;
            case LOGOUT: {
                SDKLogPrinter.print(TAG + " onEvent " + event + "  args--->" + Arrays.toString(args));
                doLogReport(event, Arrays.toString(args));
            }
            break;
            case PAY:
                // Cleared before the length check, so a PAY with no args also blocks the next
                // PAY_FINISH.
                payMoney = "";
                if (args.length <= 0) {
                    return;
                }

                payMoney = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + "  payMoney = " + payMoney + "  args--->" + Arrays.toString(args));
                doLogReport(event, Arrays.toString(args));
                break;
            case PAY_FINISH:
                // payMoney is cleared after reporting, so a second PAY_FINISH without a new PAY
                // is ignored.
                if (args.length <= 0 || TextUtils.isEmpty(payMoney)) {
                    return;
                }

                String payType = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + "  payMoney = " + payMoney + "  paySource = " + payType + "  args--->" + Arrays.toString(args));
                onPayResult(event, payType, payMoney);
                payMoney = "";
                break;
            case PAY_FINISH_BY_SERVER:
                // Needs exactly five args; only the source (args[0]) and amount (args[1]) are
                // used, and payMoney is not consulted.
                if (args.length != 5) {
                    return;
                }

                String paySource = args[0];
                String payAmount = args[1];
                SDKLogPrinter.print(TAG + " onEvent " + event + "  args--->" + Arrays.toString(args));
                onPayResult(event, paySource, payAmount);
                break;
            case REGISTER:
                SDKLogPrinter.print(TAG + " onEvent " + event + "  args--->" + Arrays.toString(args));
                ConvertReportHelper.onEventRegister("default", true);

                doLogReport(event, Arrays.toString(args));
                break;
            case CREATE_ROLE:
                if (args.length <= 0) {
                    return;
                }

                // Overwrites any userId set by LOGIN.
                userId = args[0];

                SDKLogPrinter.print(TAG + " onEvent " + event + "  args--->" + Arrays.toString(args));
                ConvertReportHelper.INSTANCE.onCreateGameRoleEvent(userId);
                doLogReport(event, Arrays.toString(args));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityLifeCycleEvent(Activity activity, Lifecycle.Event event, Object... args) {
        super.onActivityLifeCycleEvent(activity, event, args);
    }

    /**
     * The amount must parse as an int: "30" reports 30, while "30.5" or "" throws. The exception
     * is caught, and its message is logged in place of the amount. Product name, id, count and
     * currency are fixed values.
     */
    private void onPayResult(SDKEvent event, String paySource, String payAmount) {
        try {
            String productName = "元宝";
            String productId = "001";
            int productCount = 1;
            String currency = "¥";
            boolean isPaySuccess = true;

            ConvertReportHelper.onEventPurchase(productName, "元宝", productId, productCount,
                    paySource, currency, isPaySuccess, Integer.parseInt(payAmount));

            doLogReport(event, payAmount);

        } catch (Exception e) {
            e.printStackTrace();
            doLogReport(event, e.getMessage());
        }
    }

    /**
     * Joins the event, its data, Build brand/model/device/release, userId (under both Udid and
     * UserID) and both OAID values with "~~ ", e.g. "EVENT->LOGIN~~ DATA->[u1]~~ BRAND->…". The
     * line is built every time but sent only when SDKSupportHelper.isOkHttpEnable() is true.
     */
    private void doLogReport(SDKEvent event, String data) {
        StringBuilder builder = new StringBuilder();
        builder.append("EVENT->").append(event).append("~~ ")
                .append("DATA->").append(data).append("~~ ")
                .append("BRAND->").append(Build.BRAND).append("~~ ")
                .append("MODEL->").append(Build.MODEL).append("~~ ")
                .append("DEVICE->").append(Build.DEVICE).append("~~ ")
                .append("VERSION->").append(Build.VERSION.RELEASE).append("~~ ")
                .append("Udid->").append(userId).append("~~ ")
                .append("UserID->").append(userId).append("~~ ")
                .append("BOAID->").append(BYTEDANCE_OAID)
                .append("~~ ").append("OAID->").append(OaidHelper.getOAID());
        if (SDKSupportHelper.isOkHttpEnable()) {
            LogReporter.report(TAG, event, builder.toString());
        }
    }
}
