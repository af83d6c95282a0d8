/*
 * Gives every screen one place for shared helpers: toasts, a loading dialog built on first use,
 * string preferences stored through MySharedPreferences, and starting another activity with
 * optional extras. Subclasses must call super.onCreate first so mContext is set before they use
 * it. One dialog instance is created per activity and shown again on each later request.
 */
package com.valnotia.aminer.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.valnotia.aminer.config.MySharedPreferences;
import com.valnotia.aminer.view.LoadingDialog;

/**
 * Base of every screen: the AppActivitySupport operations, a shared Gson and activity start helpers.
 */
public class BaseActivity extends AppCompatActivity implements AppActivitySupport {

    /**
     * Set to the activity itself in onCreate and null before that runs.
     */
    protected Context mContext;
    protected Gson mGson = new Gson();
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AminerApp getAminerApp() {
        // The cast holds only while the manifest names AminerApp as the application class;
        // otherwise it throws ClassCastException.
        return (AminerApp) getApplication();
    }

    @Override
    public void saveShardValue(String key, String value) {
        MySharedPreferences.save(this, key, value);
    }

    @Override
    public String getShardValue(String key) {
        return MySharedPreferences.getValueByKey(this, key);
    }

    @Override
    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    @Override
    public void showLoadingDialog() {
        // Built on the first request only, so a screen that never loads creates no dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever shown, so callers may dismiss on every path, failures
        // included.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
