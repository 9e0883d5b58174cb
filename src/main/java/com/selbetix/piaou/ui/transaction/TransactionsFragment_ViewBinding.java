/*
 * Binds this screen's views with Butter Knife: the constructor looks up the refresh list and the
 * new-transaction button by id and stores them in the fragment's public fields. unbind nulls them
 * and then the parent's bindings.
 */
package com.selbetix.piaou.ui.transaction;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class TransactionsFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private TransactionsFragment target;

  public TransactionsFragment_ViewBinding(TransactionsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.fabNewTransaction = Utils.findRequiredViewAsType(source, R.id.fab_new_transaction, "field 'fabNewTransaction'", ImageView.class);
  }

  @Override public void unbind() {
    TransactionsFragment target = this.target;
    // target is cleared below, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.fabNewTransaction = null;

    super.unbind();
  }
}
