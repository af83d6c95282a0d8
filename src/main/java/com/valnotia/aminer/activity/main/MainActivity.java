/*
 * Adds PersonFragment to main_container only on a fresh start, since after recreation the fragment
 * manager restores the fragment and a second add would stack two. Touch listeners see every event
 * before normal dispatch, and their return values are ignored, so a listener can observe a touch
 * but not consume it.
 */
package com.valnotia.aminer.activity.main;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;

import com.valnotia.aminer.R;
import com.valnotia.aminer.activity.base.BaseActivity;
import com.valnotia.aminer.activity.details.ResultNameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: hosts the camera screen (PersonFragment) and a name search that opens
 * ResultNameActivity. Touch events go to the registered listeners before the views.
 */
public class MainActivity extends BaseActivity {

    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent event);
    }

    private final List<MyOnTouchListener> mTouchListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new PersonFragment())
                    .commit();
        }
        EditText searchName = findViewById(R.id.search_name);
        findViewById(R.id.search_button).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The typed text is passed as is, even when empty, and the result screen decides what
            // to do with it.
            bundle.putString("name", searchName.getText().toString());
            openActivity(ResultNameActivity.class, bundle);
        });
    }

    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        mTouchListeners.add(listener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener listener) {
        mTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Iterates over a copy so a listener may unregister itself or another one during the loop
        // without a ConcurrentModificationException.
        for (MyOnTouchListener listener : new ArrayList<>(mTouchListeners)) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
