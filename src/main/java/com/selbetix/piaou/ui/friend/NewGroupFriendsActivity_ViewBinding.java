/*
 * Binds the refresh list of a NewGroupFriendsActivity to the view with id refresh_list, throwing
 * if that view is absent, and releases the field on unbind.
 */
package com.selbetix.piaou.ui.friend;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class NewGroupFriendsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewGroupFriendsActivity target;

  public NewGroupFriendsActivity_ViewBinding(NewGroupFriendsActivity target) {
    // Looks views up under the window's decor view, so call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NewGroupFriendsActivity_ViewBinding(NewGroupFriendsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    NewGroupFriendsActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
