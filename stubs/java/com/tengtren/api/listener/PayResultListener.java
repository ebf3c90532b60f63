/*
 * Stand-in for the Tengchun pay SDK's result callback (a billing service).
 */
package com.tengtren.api.listener;

import com.tengtren.api.dto.RespParams;

public interface PayResultListener {

    void onPayResult(RespParams respParams);
}
