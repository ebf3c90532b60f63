/*
 * Adapts a tracking library to the shared delegate interface. formatParams takes the app key from
 * the first parameter. init starts the Tracking library only when that key is non-empty, init has
 * not already succeeded and READ_PHONE_STATE is granted. onEvent forwards pay, register, login and
 * server-confirmed payment events. The isInitSuccess flag is set only at the end of a full init,
 * and it gates both repeated init and all event forwarding.
 */
package com.mobile.game.sdklib.reyun;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.utils.SDKLogPrinter;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReyunDelegate extends IThirdSDKDelegate {

    public static final String TAG = "ReyunDelegate";
    /**
     * Maps pay-type codes from PAY_FINISH_BY_SERVER's first argument to the source name passed to
     * setPayment; any code not in the map becomes "unknown".
     */
    private final Map<String, String> paySource = new HashMap<>();
    private String appKey;

    public ReyunDelegate(Context context, String... params) {
        super(context, params);
        paySource.put("21", "alipay");
        paySource.put("30", "wechat");
    }


    @Override
    protected void formatParams(Context context, String... params) {
        // With no parameters appKey stays null, so isCanInit returns false and init does nothing.
        if (params.length <= 0) {
            return;
        }
        SDKLogPrinter.print(TAG + " start formatParams......" + Arrays.toString(params));
        // Trimming means a key made only of spaces becomes empty and so fails isCanInit.
        appKey = params[0].trim();
        SDKLogPrinter.print(TAG + " can init: " + isCanInit());
    }


    @Override
    protected void preInit(Context context) {
        Tracking.setDebugMode(false);
        SDKLogPrinter.print(TAG + " pre init params---->" + appKey);
    }


    @Override
    public boolean isCanInit() {
        return !TextUtils.isEmpty(appKey);
    }

    @Override
    public void init(Context context) {
        SDKLogPrinter.print(TAG + " start init......" + isCanInit() + "  context---->" + context);
        // Returns early both when no key is set and when an earlier call already succeeded, so
        // repeated init calls start the library once.
        if (!isCanInit() || isInitSuccess) {
            return;
        }

        SDKLogPrinter.print(TAG + " init params: appKey--->" + appKey);

        boolean havePhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        // Without the phone-state permission init returns before setting isInitSuccess, so a later
        // call made after the permission is granted can still initialise; until then every onEvent
        // call is ignored.
        if (!havePhoneStatePermission) {
            SDKLogPrinter.print(TAG + " no PhoneStatePermission, return now!!!!!!!");
            return;
        }

        // init
        InitParameters initParameters = new InitParameters();
        initParameters.appKey = appKey;
        initParameters.channelId = "_default";
        initParameters.oaid = OaidHelper.getOAID();
        // The application context is cast to Application because that is the type the library's
        // init method takes.
        Tracking.initWithKeyAndChannelId((Application) context.getApplicationContext(), initParameters);

        isInitSuccess = true;
        SDKLogPrinter.print(TAG + " init success, sdk version----> 1.8.2");
    }


    @Override
    public void onEvent(Context context, SDKEvent event, String... params) {
        if (!isInitSuccess) {
            return;
        }

        switch (event) {
            case PAY:
                // PAY expects the price and then the order number; with fewer than two arguments
                // the event is dropped.
                if (params.length < 2) {
                    return;
                }
                String price = params[0];
                String orderNo = params[1];
                SDKLogPrinter.print(TAG + " onEvent " + event + " price = " + price + "  orderNo =" + orderNo + "  args--->" + Arrays.toString(params));
                try {
                    // A price that isn't a number makes parseFloat throw; the exception is logged
                    // and no order is reported. For example "6.00" reports 6.0 CNY, while "abc"
                    // reports nothing.
                    Tracking.setOrder(orderNo, "CNY", Float.parseFloat(price));
                } catch (Exception e) {
                    SDKLogPrinter.printExceptionInfo(e);
                }
                break;
            case REGISTER:
                if (params.length <= 0) {
                    return;
                }
                String userIdReg = params[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + " userId = " + userIdReg + "  args--->" + Arrays.toString(params));
                Tracking.setRegisterWithAccountID(userIdReg);
                break;
            case LOGIN:
                // Login is forwarded only with one to four arguments; five or more drop the event,
                // as does none.
                if (params.length <= 0 || params.length >= 5) {
                    return;
                }
                String userIdLogin = params[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + " userId = " + userIdLogin + "  args--->" + Arrays.toString(params));
                Tracking.setLoginSuccessBusiness(userIdLogin);
                break;
            case PAY_FINISH_BY_SERVER:
                if (params.length < 3) {
                    return;
                }

                String payType = params[0];
                String payPrice = params[1];
                String userId = params[2];
                SDKLogPrinter.print(TAG + " onEvent " + event + " price = " + payPrice + "  userId =" + userId + "  args--->" + Arrays.toString(params));
                // For example payType "21" gives "alipay", "30" gives "wechat" and "99" gives
                // "unknown".
                String source = paySource.get(payType) == null ? "unknown" : paySource.get(payType);
                try {
                    Tracking.setPayment(userId, source, "CNY", Float.parseFloat(payPrice));
                } catch (Exception e) {
                    SDKLogPrinter.printExceptionInfo(e);
                }
                break;
            default:
                break;
        }

    }

}
