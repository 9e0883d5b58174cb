/*
 * Looks up BankSearchFragment's input field and result list in the source view and attaches the
 * back and done click handlers. The base binding handles the shared views. unbind reverses every
 * step and throws if it runs a second time.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

public class BankSearchFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private BankSearchFragment target;

  private View searchBackView;

  private View searchDoneView;

  /**
   * Each lookup throws if its id is missing from source, with a message naming the field or
   * method.
   */
  public BankSearchFragment_ViewBinding(final BankSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mClearableEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mClearableEditText'", SearchClearableEditText.class);
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    view = Utils.findRequiredView(source, R.id.search_back, "method 'clickSearchBack'");
    searchBackView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after another, so a double
    // tap on back or done runs the handler once.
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
    BankSearchFragment target = this.target;
    // The target is nulled first, so any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearableEditText = null;
    target.refreshList = null;

    searchBackView.setOnClickListener(null);
    searchBackView = null;
    searchDoneView.setOnClickListener(null);
    searchDoneView = null;

    // The base class clears the views it bound only after this class has cleared its own.
    super.unbind();
  }
}
