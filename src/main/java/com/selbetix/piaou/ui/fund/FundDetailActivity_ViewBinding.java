/*
 * Binds the fund detail screen's single refresh list onto its activity and clears it on unbind.
 * unbind may run only once, and the base binding is made first and released last.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class FundDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FundDetailActivity target;

  public FundDetailActivity_ViewBinding(FundDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FundDetailActivity_ViewBinding(FundDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup: a missing id raises an error that names the field.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    FundDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
