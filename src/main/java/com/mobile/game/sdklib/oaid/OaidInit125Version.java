/*
 * Fetches the OAID by reflection against the MSA SDK's com.bun.miitmdid.interfaces package layout,
 * following the same proxy-and-InitSdk path as OaidInit113Version. loadJniLibs does nothing and
 * there is no init flag, so callFromReflect can run at any time. The listener gets the OAID only
 * if the SDK calls OnSupport with a non-null supplier; errors are logged and swallowed.
 */
package com.mobile.game.sdklib.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.game.sdklib.utils.SDKLogPrinter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * OpenId的版本获取1.2.5
 */
public class OaidInit125Version implements IOaidInitListener {

    public OaidInit125Version() {
    }

    /**
     * No native setup is done for this version; the empty body lets callers use every
     * IOaidInitListener the same way.
     */
    @Override
    public void loadJniLibs(Context context) {

    }

    @Override
    public void callFromReflect(Context context, final OaidHelper.OaidListener listener) {
        try {
            Class<?> iIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class<?> idSupplier = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            final Method getOAID = idSupplier.getMethod("getOAID");
            Object identifierListener = Proxy.newProxyInstance(OaidInit125Version.class.getClassLoader(), new Class[]{iIdentifierListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // The method name match is case-sensitive on "OnSupport"; any other interface
                    // call returns null without notifying the listener.
                    if (TextUtils.equals(method.getName(), "OnSupport")) {

                        if (args.length >= 1) {
                            // The supplier is taken from index 1 of the callback arguments, as in
                            // the 1.1.3 handler.
                            Object supplier = args[1];
                            if (supplier == null) {
                                SDKLogPrinter.print("OaidInit25Version------------> idSupplier is null");
                                return null;
                            }
                            String oaid = (String) getOAID.invoke(supplier);
                            SDKLogPrinter.print("OaidInit25Version------------" + oaid);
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
            // The result of InitSdk is ignored; the OAID arrives only through the proxy.
            initSdk.invoke(null, context,true,identifierListener);
        } catch (Throwable throwable) {
            SDKLogPrinter.print("OaidInit25Version------------",throwable);
        }
    }
}
