/*
 * Replacement for the com.zhy okhttputils HTTP helper, which no registry serves: the members this
 * app calls, handing the work on to OkHttp.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.RequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient sClient = new OkHttpClient();

    public static void initClient(OkHttpClient client) {
        sClient = client;
    }

    public static OkHttpClient getOkHttpClient() {
        return sClient;
    }

    /** A form POST. */
    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /** A GET with the params as its query string. */
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }
}
