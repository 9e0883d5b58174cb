/*
 * Connects BrowseImageActivity to its layout with ButterKnife helpers, looking views up from the
 * given root, which is the decor view when only the activity is passed. recycler_view,
 * image_time_text and index_text fill their fields; to_next and to_prev fill toNext and toPrev and
 * send debounced clicks to clickToNext and clickToPrev. The favourite menu is not bound here,
 * because initView creates it from the toolbar.
 */
package com.selbetix.piaou.ui.browser;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class BrowseImageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BrowseImageActivity target;

  private View toNextView;

  private View toPrevView;

  @UiThread
  public BrowseImageActivity_ViewBinding(BrowseImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowseImageActivity_ViewBinding(final BrowseImageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.imageTimeText = Utils.findRequiredViewAsType(source, R.id.image_time_text, "field 'imageTimeText'", TextView.class);
    target.indexText = Utils.findRequiredViewAsType(source, R.id.index_text, "field 'indexText'", TextView.class);
    // The view is also kept in toNextView so unbind can detach its listener after the activity
    // field has been nulled.
    view = Utils.findRequiredView(source, R.id.to_next, "field 'toNext' and method 'clickToNext'");
    target.toNext = view;
    toNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_prev, "field 'toPrev' and method 'clickToPrev'");
    target.toPrev = view;
    toPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToPrev();
      }
    });
  }

  @Override
  public void unbind() {
    BrowseImageActivity target = this.target;
    // Unbinding twice throws. Afterwards the activity fields are null, which the activity's null
    // checks on indexText, recyclerView, toNext and toPrev rely on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imageTimeText = null;
    target.indexText = null;
    target.toNext = null;
    target.toPrev = null;

    toNextView.setOnClickListener(null);
    toNextView = null;
    toPrevView.setOnClickListener(null);
    toPrevView = null;

    super.unbind();
  }
}
