/*
 * The constructor sets up everything once, namely the layout, the bound image and an endlessly
 * repeating rotation, so showing the dialog again reuses the same view and animation.
 */
package com.valnotia.aminer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valnotia.aminer.R;

/**
 * Modal dialog with a spinning image, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    @BindView(R.id.loading_iv)
    ImageView loadingIv;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        ButterKnife.bind(this);
        // Back presses and outside taps cannot close it, so every caller must dismiss it itself,
        // failure paths included.
        setCancelable(false);
        // The pivot sits at half the image's own width and height, so it turns about its centre; 0
        // to 360 degrees in 1000 ms with a linear interpolator gives one steady turn per second.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loadingIv.setAnimation(rotate);
    }
}
