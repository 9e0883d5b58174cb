/*
 * Binds the refresh list of a NewFriendsActivity to its view using ButterKnife's lookup helpers,
 * and clears that field again on unbind.
 */
package com.selbetix.piaou.ui.friend;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class NewFriendsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewFriendsActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set.
   */
  public NewFriendsActivity_ViewBinding(NewFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewFriendsActivity_ViewBinding(NewFriendsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    NewFriendsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
