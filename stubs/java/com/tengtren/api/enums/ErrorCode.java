/*
 * Stand-in for the Tengchun pay SDK's error codes (a billing service).
 */
package com.tengtren.api.enums;

public enum ErrorCode {
    NETWORK_ERROR,
    PAY_ERROR
}
