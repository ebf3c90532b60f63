/*
 * Fetches the OAID through the MSA SDK by reflection, with an added certificate step. loadJniLibs
 * loads the native library msaoaidsec and sets isInit. callFromReflect then reads a PEM
 * certificate from an asset named after the app package and registers it through InitCert, caching
 * success in isCertInit. Only then does it start InitSdk with a proxy listener that forwards
 * getOAID to the OaidListener. A failed certificate registration reports an empty string to the
 * listener; missing init, an empty certificate and thrown exceptions are logged without calling
 * it.
 */
package com.mobile.game.sdklib.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.game.sdklib.utils.SDKLogPrinter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * OpenId的版本获取2.1.0
 */
public class OaidInit210Version implements IOaidInitListener {

    private boolean isInit;

    /**
     * With package name com.example.game, the asset looked up is com.example.game.cert.pem.
     */
    private static final String DEFAULT_PEM_NAME = "%s.cert.pem";
    /**
     * Cached per instance, so InitCert is retried on each call until it returns true once; after
     * that, calls go straight to InitSdk.
     */
    private boolean isCertInit;

    @Override
    public void loadJniLibs(Context context) {
        try {
            System.loadLibrary("msaoaidsec");
            isInit=true;
            SDKLogPrinter.print("OaidInit210Version------------ jni load success~~~~~");
        } catch (Exception | UnsatisfiedLinkError e) {
            SDKLogPrinter.print("OaidInit210Version------------ jni load failed~~~~~");
            e.printStackTrace();

        }
    }

    @Override
    public void callFromReflect(Context context, final OaidHelper.OaidListener listener) {
        if(!isInit){
            SDKLogPrinter.print("OaidInit210Version------------ ",new IllegalArgumentException("sdk not init!!!!!!!!"));
            return;
        }
        // An empty result means the asset was missing, unreadable or empty, because
        // loadPemFromAssetFile returns "" on IOException.
        String pemCert = loadPemFromAssetFile(context);
        if (TextUtils.isEmpty(pemCert)) {
            SDKLogPrinter.print("OaidInit210Version------------ ",new IllegalArgumentException("pem text is empty! please check assets file: msa.cert.pem"));
            return;
        }
        try {
            Class<?> mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            //init cert first
            if(!isCertInit){
                Method initCert = mdidSdkHelper.getMethod("InitCert", Context.class, String.class);
                try {
                    Object certResult = initCert.invoke(null, context, pemCert);
                    // A null or non-Boolean return leaves isCertInit false, which the next check
                    // treats as failure.
                    if (certResult instanceof Boolean) {
                        isCertInit = (Boolean) certResult;
                    }
                    if (!isCertInit) {
                        SDKLogPrinter.print("InitCert FAILED! Aborting InitSdk");
                        // Unlike the other early returns, this path notifies the listener, passing
                        // an empty string.
                        if (listener != null) listener.onOaidResult("");
                        return;
                    }
                } catch (Error e) {
                    SDKLogPrinter.print("OaidInit210Version------------",e);
                }
            }

            Class<?> iIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class<?> idSupplier = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            final Method getOAID = idSupplier.getMethod("getOAID");
            Object identifierListener = Proxy.newProxyInstance(OaidInit210Version.class.getClassLoader(), new Class[]{iIdentifierListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // This handler matches lowercase "onSupport" and takes the supplier from the
                    // first argument, unlike the older versions. Any other call, including Object
                    // methods, logs an error message and returns null.
                    if (TextUtils.equals(method.getName(), "onSupport") && args.length >= 1) {
                        Object supplier = args[0];
                        if (supplier == null) {
                            SDKLogPrinter.print("OaidInit210Version------------> idSupplier is null");
                            return null;
                        }
                        String oaid = (String) getOAID.invoke(supplier);
                        SDKLogPrinter.print("OaidInit210Version------------> oaid: " + oaid);
                        if (listener != null) {
                            listener.onOaidResult(oaid);
                        }
                    } else {
                        SDKLogPrinter.print("OaidInit210Version------------> onSupport method is error");
                    }
                    return null;
                }
            });
            Method initSdk = mdidSdkHelper.getMethod("InitSdk", Context.class, boolean.class, iIdentifierListener);
            // Registration must follow the certificate step above; the OAID arrives later through
            // the proxy callback.
            initSdk.invoke(null, context, true, identifierListener);
        } catch (Throwable e) {
            SDKLogPrinter.print("OaidInit210Version------------",e);
        }
    }


    /**
     * Reads the whole asset line by line, appending a newline after each line, so a PEM file
     * without a trailing newline gains one. Returns "" when the asset cannot be opened or read.
     * InputStreamReader decodes the bytes with the platform default charset.
     */
    @SuppressWarnings("all")
    private String loadPemFromAssetFile(Context context) {

        try {
            String pemName=String.format(DEFAULT_PEM_NAME, context.getPackageName());

            SDKLogPrinter.print("OaidInit210Version------------ open pem:" +pemName );
            // If open throws, no stream exists to close, and the catch below leads to the ""
            // return.
            InputStream in = context.getAssets().open(pemName);
            // Closing the reader also closes the asset stream, after a read error too.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                String readLine;
                StringBuilder sb = new StringBuilder();
                while ((readLine = reader.readLine()) != null) {
                    sb.append(readLine).append('\n');
                }
                return sb.toString();
            }
        } catch (IOException e) {
            SDKLogPrinter.printExceptionInfo(e);
        }
        return "";
    }
}
