/*
 * Offers static queries over SDKManager's shared delegate registry. findKeysByFilter collects the
 * keys whose delegate a caller-supplied filter accepts. isFilterKeysImport reports whether any of
 * those keys is in a given list or in the built-in list of six delegate names.
 */
package com.mobile.game.sdklib.third;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class SDKManagerExt {

    /**
     * 需要校验的 delegate名称
     */
    private static final String[] DEFAULT_NEED_CHECK_KEYS = new String[]{
            "ByteDanceDelegate",
            "UmengDelegate",
            "UCDelegate",
            "KuaiShouDelegate",
            "DMPDelegate",
            "BaiDuDelegate"
    };


    private SDKManagerExt() {
        // NO-OP
    }

    /**
     * 提供给外部使用的过滤器方法
     */
    public static List<String> findKeysByFilter(IDelegateFilter filter) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, IThirdSDKDelegate> entry : SDKManager.SDK_DELEGATE_MAP.entrySet()) {
            // Keys come back in registration order.
            if (filter.doFilter(entry.getValue())) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    /**
     * 提供给外部使用的过滤器方法(监测DEFAULT_NEED_CHECK_KEYS中是否导入且初始化成功)
     */
    @SuppressWarnings("unused")
    public static boolean isFilterKeysImport(IDelegateFilter filter) {
        return isFilterKeysImport(filter, DEFAULT_NEED_CHECK_KEYS);
    }

    /**
     * 提供给外部使用的过滤器方法(参照提供keys，监测提供keys中是否导入且初始化成功)
     */
    public static boolean isFilterKeysImport(IDelegateFilter filter, String... keys) {
        // An empty key list returns false without running the filter.
        if (keys.length == 0) {
            return false;
        }
        List<String> importedKeys = findKeysByFilter(filter);
        if (importedKeys.isEmpty()) {
            return false;
        }
        // Matching is exact, so the short default names match only delegates registered under
        // those exact keys, not under full class names. For example, accepted [A, B] checked
        // against [B, C] leaves [B] and returns true.
        importedKeys.retainAll(Arrays.asList(keys));
        return importedKeys.size() > 0;
    }


}
