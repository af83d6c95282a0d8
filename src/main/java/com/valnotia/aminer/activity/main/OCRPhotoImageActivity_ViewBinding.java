/*
 * Wires OCRPhotoImageActivity's views and click handling. The constructor finds each required view
 * by id under source and stores it in the activity's fields. It routes lin_no and lin_yes clicks
 * through debouncing listeners to the activity's onClick. unbind reverses this and may run only
 * once.
 */
package com.valnotia.aminer.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotia.aminer.R;

public class OCRPhotoImageActivity_ViewBinding implements Unbinder {
    private OCRPhotoImageActivity target;

    private View view7f0800f1;
    private View view7f0800f4;

    /**
     * The window's decor view is the search root, so every id must exist in the activity's
     * content.
     */
    public OCRPhotoImageActivity_ViewBinding(OCRPhotoImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OCRPhotoImageActivity_ViewBinding(final OCRPhotoImageActivity target, View source) {
        this.target = target;
        target.showImg = Utils.findRequiredViewAsType(source, R.id.show_img, "field 'showImg'", ImageView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
        // Kept in a field so unbind can detach the listener later.
        View view = Utils.findRequiredView(source, R.id.lin_no, "field 'linNo' and method 'onClick'");
        target.linNo = Utils.castView(view, R.id.lin_no, "field 'linNo'", LinearLayout.class);
        view7f0800f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sureButton = Utils.findRequiredViewAsType(source, R.id.sure_button, "field 'sureButton'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lin_yes, "field 'linYes' and method 'onClick'");
        target.linYes = Utils.castView(view, R.id.lin_yes, "field 'linYes'", LinearLayout.class);
        view7f0800f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llConfirmLayout = Utils.findRequiredViewAsType(source, R.id.ll_confirm_layout, "field 'llConfirmLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        OCRPhotoImageActivity target = this.target;
        // A second unbind fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.showImg = null;
        target.layout = null;
        target.closeButton = null;
        target.linNo = null;
        target.sureButton = null;
        target.linYes = null;
        target.llConfirmLayout = null;

        // Detaching the listeners drops their reference to the activity along with the field
        // references above.
        view7f0800f1.setOnClickListener(null);
        view7f0800f1 = null;
        view7f0800f4.setOnClickListener(null);
        view7f0800f4 = null;
    }
}
