/*
 * Stand-in for the Baidu analytics service, which is not rebuilt: it records nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void autoTrace(Context context, boolean trackFragments, boolean trackWebViews) {
    }

    public static void start(Context context) {
    }
}
