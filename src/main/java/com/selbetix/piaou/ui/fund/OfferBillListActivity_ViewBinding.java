/*
 * Binds the list activity's refresh_list view to its refreshList field and sets that field back to
 * null in unbind, which throws if it is called a second time.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class OfferBillListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OfferBillListActivity target;

  public OfferBillListActivity_ViewBinding(OfferBillListActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OfferBillListActivity_ViewBinding(OfferBillListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    OfferBillListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
