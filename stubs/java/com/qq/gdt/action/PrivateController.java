/*
 * Stand-in for the GDT action SDK's privacy controller (an ad service): the app answers the SDK's
 * device questions through it.
 */
package com.qq.gdt.action;

public abstract class PrivateController {

    public String getDevImei() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
