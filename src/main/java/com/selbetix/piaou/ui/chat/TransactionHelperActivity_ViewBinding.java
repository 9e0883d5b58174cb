/*
 * Butter Knife binding for TransactionHelperActivity. It finds the required PuRefreshList with id
 * refresh_list in the given root, which is the window decor view by default, and assigns it to
 * refreshList. unbind clears it and then the base bindings, and throws if called a second time.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class TransactionHelperActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransactionHelperActivity target;

  public TransactionHelperActivity_ViewBinding(TransactionHelperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransactionHelperActivity_ViewBinding(TransactionHelperActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    TransactionHelperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
