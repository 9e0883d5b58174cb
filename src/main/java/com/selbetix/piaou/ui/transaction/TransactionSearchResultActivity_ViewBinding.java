/*
 * Binds TransactionSearchResultActivity's refreshList to R.id.refresh_list on construction. unbind
 * nulls it before clearing the base bindings, and unbind may run only once.
 */
package com.selbetix.piaou.ui.transaction;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class TransactionSearchResultActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransactionSearchResultActivity target;

  @UiThread
  public TransactionSearchResultActivity_ViewBinding(TransactionSearchResultActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionSearchResultActivity_ViewBinding(TransactionSearchResultActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if refresh_list is missing or is not a PuRefreshList.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    TransactionSearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
