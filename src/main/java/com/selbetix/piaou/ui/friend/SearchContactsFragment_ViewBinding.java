/*
 * Wires a SearchContactsFragment to its layout. It finds the search input and results list by id,
 * and attaches debounced click listeners that call clickSearchBack and clickSearchDone. unbind
 * reverses this by nulling the fields and detaching both listeners.
 */
package com.selbetix.piaou.ui.friend;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

public class SearchContactsFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private SearchContactsFragment target;

  /**
   * Kept so unbind can detach the listener set on it.
   */
  private View searchBackView;

  private View searchDoneView;

  /**
   * Every looked-up view is required; a missing id throws during construction.
   */
  public SearchContactsFragment_ViewBinding(final SearchContactsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mClearableEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mClearableEditText'", SearchClearableEditText.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", IndexableRecyclerView.class);
    // DebouncingOnClickListener drops clicks that come too soon after another, so rapid taps run
    // the handler once.
    view = Utils.findRequiredView(source, R.id.search_back, "method 'clickSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSearchBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_done, "method 'clickSearchDone'");
    searchDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSearchDone();
      }
    });
  }

  @Override
  public void unbind() {
    SearchContactsFragment target = this.target;
    // Throws on a second unbind; the listener views are released before super.unbind releases the
    // inherited bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearableEditText = null;
    target.searchResultList = null;

    searchBackView.setOnClickListener(null);
    searchBackView = null;
    searchDoneView.setOnClickListener(null);
    searchDoneView = null;

    super.unbind();
  }
}
