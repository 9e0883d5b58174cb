/*
 * Binds EventListActivity's refreshList to the view with id refresh_list, on top of the base class
 * bindings. unbind clears the field before the base unbind and may run only once.
 */
package com.selbetix.piaou.ui.event;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class EventListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EventListActivity target;

  /**
   * Uses the window's decor view as the root for the view lookup.
   */
  public EventListActivity_ViewBinding(EventListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventListActivity_ViewBinding(EventListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    EventListActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
