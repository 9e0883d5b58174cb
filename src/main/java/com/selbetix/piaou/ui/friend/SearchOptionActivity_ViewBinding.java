/*
 * Connects SearchOptionActivity's recycler view and its search click handler to the inflated
 * layout, on top of the base activity binding. unbind detaches the listener and drops the
 * references, and it is allowed only once.
 */
package com.selbetix.piaou.ui.friend;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class SearchOptionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchOptionActivity target;

  /**
   * Kept so unbind can remove the listener from the search entry view.
   */
  private View view2131297730;

  @UiThread
  public SearchOptionActivity_ViewBinding(SearchOptionActivity target) {
    // Uses the window's decor view as the lookup root, so views anywhere in the activity layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchOptionActivity_ViewBinding(final SearchOptionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.to_search_text, "method 'clickToSearchText'");
    view2131297730 = view;
    // Debounced, so a burst of taps reaches clickToSearchText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSearchText();
      }
    });
  }

  @Override
  public void unbind() {
    SearchOptionActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131297730.setOnClickListener(null);
    view2131297730 = null;

    super.unbind();
  }
}
