/*
 * Fetches the device OAID from the MSA identifier SDK (com.bun packages), reached only through
 * reflection, so nothing here links to that SDK at compile time. loadJniLibs must run first and
 * succeed: it calls JLibrary.InitEntry and sets isInit, which callFromReflect checks before doing
 * anything. callFromReflect builds a dynamic proxy for the SDK's IIdentifierListener, hands it to
 * MdidSdkHelper.InitSdk, and when the SDK calls OnSupport the proxy reads getOAID from the
 * supplier and passes it to the OaidListener. Every failure is logged and swallowed, so the
 * listener may never be called.
 */
package com.mobile.game.sdklib.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.game.sdklib.utils.SDKLogPrinter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * OpenId的版本获取1.1.3
 */
public class OaidInit113Version implements IOaidInitListener {

    /**
     * Set only after InitEntry returns without throwing; otherwise it stays false for the life of
     * this instance.
     */
    private boolean isInit;

    @Override
    public void loadJniLibs(Context context) {
        try {
            Class<?> jLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method initEntry = jLibrary.getMethod("InitEntry", Context.class);
            initEntry.invoke(null, context);
            isInit=true;
            SDKLogPrinter.print("OaidInit13Version------------ jni load success~~~~~");
        } catch (Throwable throwable) {
            SDKLogPrinter.print("OaidInit13Version------------ jni load failed~~~~~");
            SDKLogPrinter.print("OaidInit13Version------------",throwable);
        }
    }

    @Override
    public void callFromReflect(Context context, final OaidHelper.OaidListener listener) {
        // Without a successful loadJniLibs this returns without ever calling the listener.
        if(!isInit){
            SDKLogPrinter.print("OaidInit13Version------------ ",new IllegalArgumentException("sdk not init!!!!!!!!"));
            return;
        }
        SDKLogPrinter.print("OaidInit------------ ");
        try {
            Class<?> iIdentifierListener = Class.forName("com.bun.supplier.IIdentifierListener");
            Class<?> idSupplier = Class.forName("com.bun.supplier.IdSupplier");
            final Method getOAID = idSupplier.getMethod("getOAID");
            // The proxy implements the SDK's listener interface at runtime; its handler is the
            // only place the OAID is delivered.
            Object identifierListener = Proxy.newProxyInstance(OaidInit113Version.class.getClassLoader(), new Class[]{iIdentifierListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Calls to any other interface method, including Object methods such as
                    // toString, fall through and return null.
                    if (TextUtils.equals(method.getName(), "OnSupport")) {

                        if (args.length >= 1) {
                            // In this SDK layout the supplier is read from the second callback
                            // argument.
                            Object supplier = args[1];
                            if (supplier == null) {
                                SDKLogPrinter.print("OaidInit13Version------------> idSupplier is null");
                                return null;
                            }
                            String oaid = (String) getOAID.invoke(supplier);
                            SDKLogPrinter.print("OaidInit13Version------------" + oaid);
                            if (listener != null) {
                                listener.onOaidResult(oaid);
                            }

                        }
                    }
                    return null;
                }
            });
            Class<?> mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initSdk = mdidSdkHelper.getMethod("InitSdk", Context.class,boolean.class, iIdentifierListener);
            // InitSdk's return value is discarded, so only the proxy callback reports a result.
            initSdk.invoke(null, context,true,identifierListener);
        } catch (Throwable throwable) {
            SDKLogPrinter.print("OaidInit13Version------------",throwable);
        }
    }
}
