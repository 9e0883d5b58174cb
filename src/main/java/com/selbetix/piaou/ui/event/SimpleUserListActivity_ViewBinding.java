/*
 * Binds SimpleUserListActivity's refreshList to the refresh_list view, found in the decor view or
 * in a given root, and clears it again on unbind.
 */
package com.selbetix.piaou.ui.event;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class SimpleUserListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SimpleUserListActivity target;

  @UiThread
  public SimpleUserListActivity_ViewBinding(SimpleUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleUserListActivity_ViewBinding(SimpleUserListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    SimpleUserListActivity target = this.target;
    // Throws on a second unbind, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
