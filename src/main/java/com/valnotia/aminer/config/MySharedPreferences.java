/*
 * Wraps a single private SharedPreferences file. Each method opens the file on first use and
 * caches it in a static field shared by every caller, so the Context passed to later calls is
 * ignored.
 */
package com.valnotia.aminer.config;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
    private final static String BEST_SECRETARY = "bs_preference";
    public static SharedPreferences mSharedPreferences;
    public static void save(Context context, String key, String value){
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(
                    BEST_SECRETARY, Context.MODE_PRIVATE);
        }
        // commit writes to disk synchronously before returning.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public static String getValueByKey(Context context, String key) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context
                    .getSharedPreferences(BEST_SECRETARY, Context.MODE_PRIVATE);
        }
        // Returns null when the key was never saved or has been removed.
        return mSharedPreferences.getString(key, null);
    }
    public static void remove(Context context, String key) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context
                    .getSharedPreferences(BEST_SECRETARY, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().remove(key).commit();
    }
}
