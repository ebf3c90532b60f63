/*
 * Stand-in for the Tengchun pay SDK's pay status (a billing service).
 */
package com.tengtren.api.enums;

public enum PayStatus {
    SUCCESS,
    CANCEL,
    FAIL,
    UNKNOWN
}
