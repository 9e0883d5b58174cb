/*
 * Binds PurseActivity's refresh list from the layout by id and clears it again on unbind, which
 * throws IllegalStateException if called twice.
 */
package com.selbetix.piaou.ui.purse;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class PurseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PurseActivity target;

  public PurseActivity_ViewBinding(PurseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PurseActivity_ViewBinding(PurseActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with the field description if the view is missing or is not a PuRefreshList.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    PurseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
