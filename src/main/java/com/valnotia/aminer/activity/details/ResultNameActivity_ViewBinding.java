/*
 * Connects the layout to ResultNameActivity. The constructor looks up each bound id under a root
 * view, casts it and assigns it to the matching activity field. It also attaches debounced click
 * listeners on main_center, psd_login_btn and try_again that forward to the activity's onClick.
 * unbind clears those fields and listeners; a second call throws.
 */
package com.valnotia.aminer.activity.details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotia.aminer.R;

public class ResultNameActivity_ViewBinding implements Unbinder {
  private ResultNameActivity target;

  private View mainCenterView;

  private View psdLoginBtnView;

  private View tryAgainView;

  public ResultNameActivity_ViewBinding(ResultNameActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; the activity
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ResultNameActivity_ViewBinding(final ResultNameActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field and method when the id is missing from the layout,
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.main_center, "field 'mainCenter' and method 'onClick'");
    target.mainCenter = Utils.castView(view, R.id.main_center, "field 'mainCenter'", ImageButton.class);
    // The view is also kept here so unbind can still remove its listener after the activity's
    // field has been set to null.
    mainCenterView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looks up and casts in one step; views without a click handler need no extra reference here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.postRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_recycler_view, "field 'postRecyclerView'", RecyclerView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.listEmptyText = Utils.findRequiredViewAsType(source, R.id.list_empty_text, "field 'listEmptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.psd_login_btn, "field 'psdLoginBtn' and method 'onClick'");
    target.psdLoginBtn = Utils.castView(view, R.id.psd_login_btn, "field 'psdLoginBtn'", Button.class);
    psdLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.try_again, "field 'tryAgain' and method 'onClick'");
    target.tryAgain = Utils.castView(view, R.id.try_again, "field 'tryAgain'", LinearLayout.class);
    tryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.resultError = Utils.findRequiredViewAsType(source, R.id.result_error, "field 'resultError'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultNameActivity target = this.target;
    // Bindings can be cleared only once; clearing them again is reported as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this object no longer points at the activity.
    this.target = null;

    target.mainCenter = null;
    target.toolbar = null;
    target.postRecyclerView = null;
    target.parent = null;
    target.listEmptyText = null;
    target.psdLoginBtn = null;
    target.tryAgain = null;
    target.resultError = null;
    target.title = null;
    target.name = null;

    // Removing the listeners breaks the link from the views back to the activity through the
    // forwarding callbacks.
    mainCenterView.setOnClickListener(null);
    mainCenterView = null;
    psdLoginBtnView.setOnClickListener(null);
    psdLoginBtnView = null;
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
  }
}
