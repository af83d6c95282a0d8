/*
 * Contract for activity helpers: access to the context and app object, string key-value storage,
 * toast messages, and a loading dialog that callers show and later dismiss.
 */
package com.valnotia.aminer.activity.base;

import android.content.Context;

public interface AppActivitySupport {

    Context getContext();

    /**
     * 得到自定义的AminerApp
     */
    AminerApp getAminerApp();

    void saveShardValue(String key, String value);

    String getShardValue(String key);

    /**
     * 显示Toast信息。
     */
    void showToast(String msg);

    /**
     * 显示Toast信息。
     *
     * @param msg
     * @param duration
     */
    void showToast(String msg, int duration);

    /**
     * 显示加载中的动画
     */
    void showLoadingDialog();

    /**
     * 隐藏加载中的动画
     */
    void dismissLoadingDialog();
}
