/*
 * Stand-in for the MSA OAID SDK 1.2.5 (a device service): the supplier of the device ids.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
