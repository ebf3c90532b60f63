/*
 * Receives payment results from the payment library and only logs them. It turns the status, error
 * code and message into readable text whose form depends on the status, then writes that text to
 * the debug log with no other effect.
 */
package com.mobile.game.sdklib.tengchun;

import android.util.Log;

import com.tengtren.api.dto.RespParams;
import com.tengtren.api.enums.ErrorCode;
import com.tengtren.api.enums.PayStatus;
import com.tengtren.api.listener.PayResultListener;

public class TengchunPayResult implements PayResultListener {

    @Override
    public void onPayResult(RespParams respParams) {
        Log.d("支付结果回调", respParams.payStatus + "," + respParams.errorCode + "," + respParams.errorMsg);
        PayStatus payStatus = respParams.payStatus;
        ErrorCode errorCode = respParams.errorCode;
        String errorMsg = respParams.errorMsg;
        StringBuilder result = new StringBuilder();
        if (payStatus.equals(PayStatus.SUCCESS)) {
            //成功
            result.append("交易状态:成功");
        } else if (payStatus.equals(PayStatus.CANCEL)) {
            //用户中途取消
            result.append("交易状态:取消");
        } else if (payStatus.equals(PayStatus.FAIL)) {
            // Only the FAIL branch includes the error code; UNKNOWN adds just the message.
            result.append(" 交 易 状 态 : 失 败 ");
            result.append("\n");
            result.append(" 错 误 码:");
            result.append(errorCode);
            result.append("\n");
            result.append("原因:" + errorMsg);
        } else if (payStatus.equals(PayStatus.UNKNOWN)) {
            result.append("交易状态:未知");
            result.append("\n");
            result.append("原因:" + errorMsg);
        } else {
            // Any status other than the four checked ones gets a generic text.
            result.append("未知的交易状态！");
        }

        Log.d("stpay", result.toString());
    }

}
