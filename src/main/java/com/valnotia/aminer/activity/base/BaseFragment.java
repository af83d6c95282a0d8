/*
 * Gives fragments a fixed creation order: onCreateView inflates the layout from getLayoutResId,
 * binds the fields with ButterKnife, then runs finishCreateView, so bound views are ready inside
 * that hook. The preference, toast and navigation helpers forward to the hosting activity, which
 * must be a BaseActivity.
 */
package com.valnotia.aminer.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments: inflates getLayoutResId(), binds it, then calls finishCreateView. The
 * AppActivitySupport helpers are handed to the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private Unbinder mUnbinder;

    public abstract int getLayoutResId();

    protected abstract void finishCreateView(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are released here while the fragment itself may live on, so bound fields
        // must not be used between onDestroyView and the next onCreateView.
        mUnbinder.unbind();
    }

    protected void lazyLoad() {
    }

    protected void stopLoad() {
    }

    private BaseActivity host() {
        // getActivity() is null once the fragment is detached, and a host that is not a
        // BaseActivity fails the cast, so these helpers need an attached fragment inside a
        // BaseActivity.
        return (BaseActivity) getActivity();
    }

    public String getShardValue(String key) {
        return host().getShardValue(key);
    }

    public void saveShardValue(String key, String value) {
        host().saveShardValue(key, value);
    }

    public void showToast(String msg) {
        host().showToast(msg);
    }

    public void openActivity(Class<?> cls) {
        host().openActivity(cls);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        host().openActivity(cls, bundle);
    }
}
