/*
 * Posts one text line per event to a log server whose url comes from the LOG_REPORT_URL meta-data.
 * init must run first to read the url. report then builds a plain-text POST body of tag, event and
 * line, and sends it asynchronously through one lazily created OkHttpClient. Responses are closed
 * unread, and failures are only logged.
 */
package com.mobile.game.sdklib.utils;

import android.content.Context;

import com.mobile.game.sdklib.third.SDKEvent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上报日志到日志服务器(meta-data LOG_REPORT_URL)
 */
public final class LogReporter {

    private static final String TAG = "LogReporter";
    private static final String REPORT_URL_KEY = "LOG_REPORT_URL";

    private static String reportUrl;
    private static OkHttpClient client;

    private LogReporter() {
        // NO-OP
    }

    /**
     * 应用启动时读取日志服务器地址
     */
    public static void init(Context context) {
        reportUrl = CommonMetaDataTool.getAppMetaDataString(context, REPORT_URL_KEY, "");
    }

    /**
     * Sends one line per call, off the calling thread. A missing url or a failed send is only
     * logged.
     */
    public static synchronized void report(String tag, SDKEvent event, String line) {
        // Before init, or with an empty or malformed url, parse returns null and the line is
        // dropped.
        HttpUrl url = HttpUrl.parse(reportUrl == null ? "" : reportUrl);
        if (url == null) {
            SDKLogPrinter.print(TAG + " no log server url, drop: " + line);
            return;
        }
        // The client is created on the first send; because report is synchronized, two threads
        // cannot each build one.
        if (client == null) {
            client = new OkHttpClient();
        }
        RequestBody body = RequestBody.create(tag + " " + event + " " + line,
                MediaType.parse("text/plain; charset=utf-8"));
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SDKLogPrinter.print(TAG + " report failed: " + tag + " " + event, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
