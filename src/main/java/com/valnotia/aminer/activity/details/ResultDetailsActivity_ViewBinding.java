/*
 * Binds six ResultDetailsActivity fields to views found by id under a root view and routes clicks
 * on m_details_back to target.onClick. unbind sets those fields to null and removes that click
 * listener. It may be called only once.
 */
package com.valnotia.aminer.activity.details;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnotia.aminer.R;

public class ResultDetailsActivity_ViewBinding implements Unbinder {
  private ResultDetailsActivity target;

  private View mDetailsBackClickView;

  @UiThread
  public ResultDetailsActivity_ViewBinding(ResultDetailsActivity target) {
    // The window's decor view is the root, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultDetailsActivity_ViewBinding(final ResultDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Binding fails with this description if the id is missing from the layout or the view is not
    // an ImageButton.
    view = Utils.findRequiredView(source, R.id.m_details_back, "field 'mDetailsBack' and method 'onClick'");
    target.mDetailsBack = Utils.castView(view, R.id.m_details_back, "field 'mDetailsBack'", ImageButton.class);
    mDetailsBackClickView = view;
    // The debouncing listener drops a click that arrives while the previous one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitle'", TextView.class);
    target.mDetailsPb = Utils.findRequiredViewAsType(source, R.id.m_details_pb, "field 'mDetailsPb'", ProgressBar.class);
    target.mDetailsViewPager = Utils.findRequiredViewAsType(source, R.id.m_details_view_pager, "field 'mDetailsViewPager'", ViewPager.class);
    target.mDetailsLoadingIv = Utils.findRequiredViewAsType(source, R.id.m_details_loading_iv, "field 'mDetailsLoadingIv'", ImageView.class);
    target.mDetailsView = Utils.findRequiredViewAsType(source, R.id.m_details_view, "field 'mDetailsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultDetailsActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailsBack = null;
    target.mTitle = null;
    target.mDetailsPb = null;
    target.mDetailsViewPager = null;
    target.mDetailsLoadingIv = null;
    target.mDetailsView = null;

    // The listener is removed through the view kept in this class, since target.mDetailsBack was
    // set to null just above.
    mDetailsBackClickView.setOnClickListener(null);
    mDetailsBackClickView = null;
  }
}
