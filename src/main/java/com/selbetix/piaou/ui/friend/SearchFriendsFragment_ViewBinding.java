/*
 * Connects SearchFriendsFragment's annotated fields and click methods to views in its inflated
 * layout, on top of the base fragment binding. The constructor looks up the views and keeps the
 * two clickable ones, so unbind can detach their listeners and release every reference. unbind may
 * run only once per binding, and a second call throws.
 */
package com.selbetix.piaou.ui.friend;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

public class SearchFriendsFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private SearchFriendsFragment target;

  /**
   * Kept only so unbind can remove the back button's click listener.
   */
  private View view2131297504;

  private View view2131297512;

  public SearchFriendsFragment_ViewBinding(final SearchFriendsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType fails with an exception when the id is missing or the
    // view has another type, so a layout mismatch shows up here.
    target.mClearableEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mClearableEditText'", SearchClearableEditText.class);
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    view = Utils.findRequiredView(source, R.id.search_back, "method 'clickSearchBack'");
    view2131297504 = view;
    // The debouncing listener suppresses rapid repeat clicks, so the back action runs once per
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_done, "method 'clickSearchDone'");
    view2131297512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchDone();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFriendsFragment target = this.target;
    // Guards against a double unbind. The target is cleared first, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearableEditText = null;
    target.refreshList = null;

    view2131297504.setOnClickListener(null);
    view2131297504 = null;
    view2131297512.setOnClickListener(null);
    view2131297512 = null;

    super.unbind();
  }
}
