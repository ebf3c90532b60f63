/*
 * At process start, reads the config and the log server url and starts the OAID lookup. It then
 * builds each third-party delegate from its manifest configuration string and registers it with
 * SDKManager under its TAG. Each delegate constructor runs formatParams and preInit at once, but
 * the SDKs are initialized later, from STMainActivity.
 */
package com.zalvidor.main;

import android.app.Application;

import com.mobile.game.sdklib.bytedance.ByteDanceDelegate;
import com.mobile.game.sdklib.dmp.DMPDelegate;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.openinstall.OpenInstallDelegate;
import com.mobile.game.sdklib.reyun.ReyunDelegate;
import com.mobile.game.sdklib.subpackage.SubPackageDelegate;
import com.mobile.game.sdklib.third.SDKManager;
import com.mobile.game.sdklib.utils.CommonMetaDataTool;
import com.mobile.game.sdklib.utils.LogReporter;

/**
 * 应用入口：读取配置，获取OAID，注册三方sdk代理(由STMainActivity启动初始化)
 */
public class STApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Config.getInstance().init(this);
        LogReporter.init(this);
        OaidHelper.init(this);
        // "0" means not configured, so the delegate stays uninitialized
        SDKManager.getInstance()
                .register(ByteDanceDelegate.TAG, new ByteDanceDelegate(this, metaData("BYTEDANCE_PARAMS")))
                .register(DMPDelegate.TAG, new DMPDelegate(this, metaData("DMP_PARAMS")))
                .register(OpenInstallDelegate.TAG, new OpenInstallDelegate(this, metaData("OPENINSTALL_APPKEY")))
                .register(ReyunDelegate.TAG, new ReyunDelegate(this, metaData("REYUN_APPKEY")))
                .register(SubPackageDelegate.TAG, new SubPackageDelegate(this));
    }

    private String metaData(String key) {
        // A missing key comes back as "0", the value the delegates treat as unconfigured; a
        // numeric value such as 164001 is returned as its text.
        return CommonMetaDataTool.getAppMetaDataString(this, key, "0");
    }
}
