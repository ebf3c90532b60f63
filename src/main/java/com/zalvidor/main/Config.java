/*
 * Singleton holding the product key, product code and app id read from manifest meta-data. init
 * must be called before the getters, as STApplication.onCreate does; until then they return null.
 * A missing key reads as an empty string.
 */
package com.zalvidor.main;

import android.content.Context;

import com.mobile.game.sdklib.utils.CommonMetaDataTool;

/**
 * 应用配置，启动时从meta-data读取
 */
public final class Config {

    private static final Config INSTANCE = new Config();

    private String productKey;
    private String productCode;
    private String appId;

    private Config() {
        // NO-OP
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        productKey = CommonMetaDataTool.getAppMetaDataString(context, "PRODUCT_KEY", "");
        productCode = CommonMetaDataTool.getAppMetaDataString(context, "PRODUCT_CODE", "");
        appId = CommonMetaDataTool.getAppMetaDataString(context, "APP_ID", "");
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getAppId() {
        return appId;
    }
}
