/*
 * Reads channel strings from two packaging helpers during preInit and exposes them through
 * getSubPackageChannel. That method prefers the hume value, falls back to the turbo value, and
 * accepts each only if it parses as an int. The other delegate hooks are empty and isCanInit
 * always returns true, so params, init and events have no effect here.
 */
package com.mobile.game.sdklib.subpackage;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.utils.SDKLogPrinter;

public class SubPackageDelegate extends IThirdSDKDelegate {

    public static final String TAG = "SubPackageDelegate";
    private String humeChannel;
    private String turboChannel;

    public SubPackageDelegate(Context context, String... params) {
        super(context, params);
    }

    @Override
    protected void preInit(Context context) {
        SDKLogPrinter.print(TAG + " start pre init......");
        // Each helper is read in its own try, so a failure in one still lets the other be read; a
        // failed read leaves that field null.
        try {
            humeChannel = HumeSDK.getChannel(context);
        } catch (Exception e) {
            SDKLogPrinter.printExceptionInfo(e);
        }
        try {
            turboChannel = TurboHelper.getChannel(context);
        } catch (Exception e) {
            SDKLogPrinter.printExceptionInfo(e);
        }
        SDKLogPrinter.print(TAG + " pre init success humeChannel-->" + humeChannel + "  turboChannel-->" + turboChannel);
    }

    public String getSubPackageChannel() {
        // first, check hume
        if (!TextUtils.isEmpty(checkIsInt(humeChannel))) {
            return humeChannel;
        }

        // then, check turbo
        String validTurboChannel = checkIsInt(turboChannel);
        if (!TextUtils.isEmpty(validTurboChannel)) {
            return validTurboChannel;
        }

        // An empty result means neither channel was a valid int, which includes the case where
        // preInit never ran and both fields are null.
        return "";
    }

    /**
     * Returns content unchanged when Integer.parseInt accepts it, otherwise an empty string;
     * values outside int range such as "3000000000" also count as invalid.
     */
    private String checkIsInt(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                Integer.parseInt(content);
                return content;
            } catch (Exception e) {
                SDKLogPrinter.printExceptionInfo(e);
            }
        }
        return "";
    }


    @Override
    protected void formatParams(Context context, String... params) {

    }

    @Override
    public boolean isCanInit() {
        return true;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onEvent(Context context, SDKEvent event, String... params) {

    }
}
