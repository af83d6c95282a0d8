/*
 * Connects a PersonFragment to the views inside an inflated layout and later releases them. The
 * constructor looks up each view by resource id and stores it in a field of the fragment. For six
 * clickable views it also installs a debouncing listener that forwards the click to the fragment's
 * onClick, and keeps its own reference to each of those views. unbind is meant to run once after
 * construction: it nulls the fragment's view fields and detaches the six listeners, and a second
 * call throws.
 */
package com.valnotia.aminer.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotia.aminer.R;

public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private PersonFragment target;

  /**
   * These six views are kept here only so that unbind can detach their click listeners after the
   * fragment's own fields have been cleared.
   */
  private View mFlashButtonView;
  private View mCancleSaveButtonView;
  private View mSaveButtonView;
  private View mPhotoButtonView;
  private View mLinTukuView;
  private View mLinWhyView;

  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
    // view has another type, so the layout must contain every id used below.
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
    target.mQrLineView = Utils.findRequiredViewAsType(source, R.id.scan_line, "field 'mQrLineView'", ImageView.class);
    target.rlCameraTip = Utils.findRequiredViewAsType(source, R.id.camera_tip, "field 'rlCameraTip'", RelativeLayout.class);
    target.mMaskImage = Utils.findRequiredViewAsType(source, R.id.mask_img, "field 'mMaskImage'", ImageView.class);
    target.mPassportEntryAndExitImage = Utils.findRequiredViewAsType(source, R.id.passport_entry_and_exit_img, "field 'mPassportEntryAndExitImage'", ImageView.class);
    View view;
    // The view is looked up first and cast separately because the same object serves both as the
    // fragment's typed field and as the listener holder kept in mFlashButtonView.
    view = Utils.findRequiredView(source, R.id.flash_button, "field 'mFlashButton' and method 'onClick'");
    target.mFlashButton = Utils.castView(view, R.id.flash_button, "field 'mFlashButton'", ImageView.class);
    mFlashButtonView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onClick, so it must tell the views apart from the view
        // passed in p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_save_button, "field 'mCancleSaveButton' and method 'onClick'");
    target.mCancleSaveButton = Utils.castView(view, R.id.cancle_save_button, "field 'mCancleSaveButton'", ImageView.class);
    mCancleSaveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'onClick'");
    target.mSaveButton = Utils.castView(view, R.id.save_button, "field 'mSaveButton'", ImageView.class);
    mSaveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mConfirmLayout = Utils.findRequiredViewAsType(source, R.id.ll_confirm_layout, "field 'mConfirmLayout'", RelativeLayout.class);
    // mCancleButton is bound as a field only; unlike the neighbouring buttons, it gets no click
    // listener here.
    target.mCancleButton = Utils.findRequiredViewAsType(source, R.id.cancle_button, "field 'mCancleButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.take_photo_button, "field 'mPhotoButton' and method 'onClick'");
    target.mPhotoButton = Utils.castView(view, R.id.take_photo_button, "field 'mPhotoButton'", ImageView.class);
    mPhotoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cancleWhy = Utils.findRequiredViewAsType(source, R.id.cancle_why, "field 'cancleWhy'", ImageView.class);
    target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.ll_photo_layout, "field 'mPhotoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_tuku, "field 'linTuku' and method 'onClick'");
    target.linTuku = Utils.castView(view, R.id.lin_tuku, "field 'linTuku'", LinearLayout.class);
    mLinTukuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_why, "field 'linWhy' and method 'onClick'");
    target.linWhy = Utils.castView(view, R.id.lin_why, "field 'linWhy'", LinearLayout.class);
    mLinWhyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled, so its view fields can still be
    // cleared below.
    PersonFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewLayout = null;
    target.mQrLineView = null;
    target.rlCameraTip = null;
    target.mMaskImage = null;
    target.mPassportEntryAndExitImage = null;
    target.mFlashButton = null;
    target.mCancleSaveButton = null;
    target.mSaveButton = null;
    target.mConfirmLayout = null;
    target.mCancleButton = null;
    target.mPhotoButton = null;
    target.cancleWhy = null;
    target.mPhotoLayout = null;
    target.linTuku = null;
    target.linWhy = null;

    // Clearing each listener drops the anonymous listener's captured reference to the fragment.
    // The views themselves may outlive it.
    mFlashButtonView.setOnClickListener(null);
    mFlashButtonView = null;
    mCancleSaveButtonView.setOnClickListener(null);
    mCancleSaveButtonView = null;
    mSaveButtonView.setOnClickListener(null);
    mSaveButtonView = null;
    mPhotoButtonView.setOnClickListener(null);
    mPhotoButtonView = null;
    mLinTukuView.setOnClickListener(null);
    mLinTukuView = null;
    mLinWhyView.setOnClickListener(null);
    mLinWhyView = null;
  }
}
