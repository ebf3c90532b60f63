/*
 * Stand-in for the Tengchun pay SDK's result (a billing service): the fields the listener reads.
 */
package com.tengtren.api.dto;

import com.tengtren.api.enums.ErrorCode;
import com.tengtren.api.enums.PayStatus;

public class RespParams {

    public PayStatus payStatus;
    public ErrorCode errorCode;
    public String errorMsg;
}
