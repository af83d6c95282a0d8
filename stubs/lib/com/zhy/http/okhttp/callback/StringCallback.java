/*
 * Replacement for the com.zhy okhttputils HTTP helper, which no registry serves: the answer of a
 * request as text.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
