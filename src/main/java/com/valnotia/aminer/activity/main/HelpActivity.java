package com.valnotia.aminer.activity.main;

import android.os.Bundle;

import com.valnotia.aminer.R;
import com.valnotia.aminer.activity.base.BaseActivity;

/**
 * Help opened from the camera screen's "why": how to take or pick a photo of names.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
