/*
 * Connects eight ResultActivity fields to views found by id under a root view. Clicks on
 * main_center, psd_login_btn and try_again are routed to target.onClick. The three clicked views
 * are also held here, so unbind can detach their listeners after it sets the target's fields to
 * null. unbind works only once.
 */
package com.valnotia.aminer.activity.details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotia.aminer.R;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  private View mainCenterClickView;

  private View psdLoginBtnClickView;

  private View tryAgainClickView;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    // The window's decor view is used as the root, so the activity's content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    // Binding fails with this description if the id is absent from the layout, and castView fails
    // if the view is not of the expected type.
    view = Utils.findRequiredView(source, R.id.main_center, "field 'mainCenter' and method 'onClick'");
    target.mainCenter = Utils.castView(view, R.id.main_center, "field 'mainCenter'", ImageButton.class);
    mainCenterClickView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.postRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_recycler_view, "field 'postRecyclerView'", RecyclerView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.listEmptyText = Utils.findRequiredViewAsType(source, R.id.list_empty_text, "field 'listEmptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.psd_login_btn, "field 'psdLoginBtn' and method 'onClick'");
    target.psdLoginBtn = Utils.castView(view, R.id.psd_login_btn, "field 'psdLoginBtn'", Button.class);
    psdLoginBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.try_again, "field 'tryAgain' and method 'onClick'");
    target.tryAgain = Utils.castView(view, R.id.try_again, "field 'tryAgain'", LinearLayout.class);
    tryAgainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.resultError = Utils.findRequiredViewAsType(source, R.id.result_error, "field 'resultError'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCenter = null;
    target.toolbar = null;
    target.postRecyclerView = null;
    target.parent = null;
    target.listEmptyText = null;
    target.psdLoginBtn = null;
    target.tryAgain = null;
    target.resultError = null;

    // These listeners are removed through the fields kept in this class, because the matching
    // target fields were already set to null above.
    mainCenterClickView.setOnClickListener(null);
    mainCenterClickView = null;
    psdLoginBtnClickView.setOnClickListener(null);
    psdLoginBtnClickView = null;
    tryAgainClickView.setOnClickListener(null);
    tryAgainClickView = null;
  }
}
