/*
 * Binds the status-record list screen. Its constructor finds the refresh list by id in the given
 * root view and assigns it to the activity's public field. unbind clears that field and then
 * releases the base binding; it throws if the binding was already released.
 */
package com.selbetix.piaou.ui.crm;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class CrmStatusRecordListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CrmStatusRecordListActivity target;

  /**
   * The decor view root lets the id be found anywhere in the window.
   */
  public CrmStatusRecordListActivity_ViewBinding(CrmStatusRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CrmStatusRecordListActivity_ViewBinding(CrmStatusRecordListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    CrmStatusRecordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
