/*
 * Stand-in for the MSA OAID SDK 1.2.5 (a device service): the callback of InitSdk.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
