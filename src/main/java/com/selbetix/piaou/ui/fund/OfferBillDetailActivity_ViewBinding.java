/*
 * Binds the activity's refresh list from the layout root and clears that field on unbind, which
 * may run only once. The single-argument constructor takes the window decor view as the root, so
 * the content view must be set before it runs.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class OfferBillDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OfferBillDetailActivity target;

  public OfferBillDetailActivity_ViewBinding(OfferBillDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfferBillDetailActivity_ViewBinding(OfferBillDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    OfferBillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
