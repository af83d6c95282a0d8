/*
 * Application object that sets up shared services once per process. It publishes its context and
 * resources through static fields, configures the OkHttpUtils client that screens use for HTTP,
 * starts Baidu Mobile Stats tracing, and registers lifecycle callbacks for every activity. A
 * counter of started activities follows those callbacks and is saved to MySharedPreferences after
 * each change. When the counter falls to zero outside a configuration change, leaveApp stores a
 * flag.
 */
package com.valnotia.aminer.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;
import com.valnotia.aminer.config.MySharedPreferences;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AminerApp extends Application {

    /**
     * Set in onCreate and null until then, so the static accessors context() and resources() must
     * not be called before the Application is created.
     */
    public static Context mContext;
    public static Resources mResource;
    boolean isRunInBackground;
    /**
     * Number of activities started but not yet stopped. For example, A starts (1), B starts (2), A
     * stops (1), B stops (0), and only that last step calls leaveApp.
     */
    public int appCount;

    public AminerApp() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mResource = mContext.getResources();
        // The log adapter is registered first so that later Logger calls print to logcat.
        Logger.addLogAdapter(new AndroidLogAdapter());

        // Cookies are kept in a PersistentCookieStore, so they outlive the process and are sent
        // again on later requests. Each request gets 10000 ms connect and read timeouts unless a
        // call overrides them.
        CookieJarImpl cookieJar1 = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .cookieJar(cookieJar1)
                .build());
        //百度统计
        StatService.autoTrace(this, true, false);
        initBackgroundCallBack();

    }

    /**
     * The cast works because the application context of an Application is that Application object
     * itself.
     */
    public static synchronized AminerApp context() {
        return (AminerApp) mContext;
    }

    public static Resources resources() {
        return mResource;
    }

    public void exitAPP() {
        // Every task belonging to this app is finished and removed from the recents list.
        ActivityManager manner = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList = manner.getAppTasks();
        for (ActivityManager.AppTask appTask : appTaskList) {
            appTask.finishAndRemoveTask();
        }
    }

    private void initBackgroundCallBack() {
        //监听应用在前后台之间的切换
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
                if (isRunInBackground) {
                    //应用从后台回到前台  需要做的操作
                    back2App(activity);
                }
                // The count is stored as a decimal string under "appCount" after every start and
                // every stop.
                MySharedPreferences.save(mContext, "appCount", appCount + "");
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                // Zero means the last visible activity stopped. A configuration change stops the
                // old activity before the new one starts, so that case is not a leave.
                if (appCount == 0 && !activity.isChangingConfigurations()) {
                    leaveApp(activity);
                }
                MySharedPreferences.save(mContext, "appCount", appCount + "");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    //即将离开应用
    private void leaveApp(Activity activity) {
        MySharedPreferences.save(mContext, "one", "0");
    }

    //返回应用
    private void back2App(Activity activity) {
    }
}
