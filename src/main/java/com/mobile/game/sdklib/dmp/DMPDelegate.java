/*
 * Forwards the game's SDK events to the GDTAction user-action SDK. formatParams parses one
 * delimited string into userActionSetId and appSecretKey. preInit installs a PrivateController
 * that feeds the SDK the OAID, and init calls GDTAction.init and start once. After that, onEvent
 * and onActivityLifeCycleEvent report actions; both return early until isInitSuccess is set. PAY
 * stores payMoney so a later PAY_FINISH can log a purchase, while PAY_FINISH_BY_SERVER carries its
 * own amount.
 */
package com.mobile.game.sdklib.dmp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.utils.SDKLogPrinter;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class DMPDelegate extends IThirdSDKDelegate {

    public static final String TAG = "DMPDelegate";
    private String userActionSetId;
    private String appSecretKey;
    /**
     * Written by PAY and read by PAY_FINISH; it is reset at every PAY and never cleared after a
     * purchase.
     */
    private String payMoney;

    public DMPDelegate(Context context, String... args) {
        super(context, args);
    }

    @Override
    protected void formatParams(Context context, String... args) {
        if (args.length <= 0) {
            return;
        }
        SDKLogPrinter.print(TAG + " start formatParams......");

        String arg0 = args[0].trim();
        if (!TextUtils.isEmpty(arg0) && !TextUtils.equals(arg0, "0")) {
            String split = findSplitKey(arg0);
            String[] params = arg0.split(split);
            // Exactly two parts are needed; any other count leaves both fields unset, so isCanInit
            // fails.
            if (params.length == 2) {
                userActionSetId = params[0];
                appSecretKey = params[1];
            }

            SDKLogPrinter.print(TAG + " can init: " + isCanInit());
        }
    }

    @Override
    protected void preInit(Context context) {
        // getDevImei answers with the OAID in place of an IMEI. isCanUsePhoneState returns false
        // to the SDK's question about phone-state access.
        GDTAction.setPrivateController(new PrivateController() {
            @Override
            public String getDevImei() {
                return OaidHelper.getOAID();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }
        });
    }

    @Override
    public boolean isCanInit() {
        // Both values must be non-empty and not the "0" placeholder.
        return !TextUtils.isEmpty(userActionSetId) && !TextUtils.isEmpty(appSecretKey)
                && !TextUtils.equals(userActionSetId, "0") && !TextUtils.equals(appSecretKey, "0");
    }

    @Override
    public void init(Context context) {
        SDKLogPrinter.print(TAG + " start init......" + isCanInit() + "  context---->" + context);
        if (!isCanInit() || isInitSuccess) {
            return;
        }

        // The secret is masked with *** so it never reaches the log.
        SDKLogPrinter.print(TAG + " init params: userActionSetId--->" + userActionSetId + "  appSecretKey--->***");
        // init must precede start; isInitSuccess is set only after both return.
        GDTAction.init(context, userActionSetId, appSecretKey);
        GDTAction.start();
        isInitSuccess = true;

        SDKLogPrinter.print(TAG + " init success......");
    }

    @Override
    public void onEvent(Context context, SDKEvent event, String... args) {
        // Events arriving before init are dropped entirely, including PAY, so payMoney stays
        // unset.
        if (!isInitSuccess) return;
        switch (event) {
            case LOGIN:
                if (args.length <= 0 || args.length >= 5) {
                    return;
                }

                String userIdForDMP = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + " userId = " + userIdForDMP + "  args--->" + Arrays.toString(args));
                GDTAction.setUserUniqueId(userIdForDMP);

                // Logged with a fixed method "mobile" and success true, whatever the args were.
                ActionUtils.onLogin("mobile", true);
                break;
            case REGISTER:
                if (args.length <= 0) {
                    return;
                }

                String dmpUserId = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + " userId = " + dmpUserId + "  args--->" + Arrays.toString(args));
                try {
                    JSONObject jsonObject = new JSONObject();
                    // If put throws JSONException, neither logAction nor onRegister runs.
                    jsonObject.put("userid", dmpUserId);
                    GDTAction.logAction("REGISTER", jsonObject);

                    ActionUtils.onRegister("mobile", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PAY:
                payMoney = "";
                if (args.length <= 0) {
                    return;
                }

                payMoney = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + " payMoney = " + payMoney + "  args--->" + Arrays.toString(args));
                // PAY is reported as ADD_TO_CART; the amount is only kept for PAY_FINISH.
                GDTAction.logAction("ADD_TO_CART");
                break;
            case PAY_FINISH:
                if (args.length <= 0 || TextUtils.isEmpty(payMoney)) {
                    return;
                }

                String payType = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + " payMoney = " + payMoney + "  paySource = " + payType + "  args--->" + Arrays.toString(args));
                onPayResult(payType, payMoney);
                payMoney = "";
                break;
            case PAY_FINISH_BY_SERVER:
                // Exactly five args; only the source (args[0]) and amount (args[1]) reach
                // onPayResult.
                if (args.length != 5) {
                    return;
                }

                String paySource = args[0];
                String payAmount = args[1];
                SDKLogPrinter.print(TAG + " onEvent " + event + "  args--->" + Arrays.toString(args));
                onPayResult(paySource, payAmount);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityLifeCycleEvent(Activity activity, Lifecycle.Event event, Object... args) {
        super.onActivityLifeCycleEvent(activity, event, args);
        if (!isInitSuccess) return;
        SDKLogPrinter.print(TAG + " onActivityLifeCycle --->" + event + "  args--->" + Arrays.toString(args));
        // Every ON_RESUME logs START_APP, so each return to the foreground counts, not just the
        // first launch.
        if (event == Lifecycle.Event.ON_RESUME) {
            GDTAction.logAction("START_APP");
        }
    }

    private void onPayResult(String paySource, String payAmount) {
        try {
            // Parsing comes first, so a non-integer amount throws before anything is logged. "30"
            // gives value 3000 (×100), while currency_amount keeps the string "30".
            int amount = Integer.parseInt(payAmount);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content_type", "元宝");
            jsonObject.put("content_name", "元宝");
            jsonObject.put("content_id", "001");
            jsonObject.put("content_num", "1");
            jsonObject.put("payment_channel", paySource);
            jsonObject.put("currency", "¥");
            jsonObject.put("is_success", "1");
            jsonObject.put("currency_amount", payAmount);
            jsonObject.put("value", amount * 100);
            GDTAction.logAction("PURCHASE", jsonObject);

            // Reports the same purchase again through ActionUtils, with currency "CNY" instead of
            // the "¥" used in the JSON.
            ActionUtils.onPurchase("元宝", "元宝", "001", 1,
                    paySource, "CNY", (amount * 100), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
