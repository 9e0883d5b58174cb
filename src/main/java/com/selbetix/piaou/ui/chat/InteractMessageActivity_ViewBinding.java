/*
 * Connects InteractMessageActivity's refreshList field to the layout on creation, and clears it in
 * unbind before calling the superclass.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class InteractMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InteractMessageActivity target;

  public InteractMessageActivity_ViewBinding(InteractMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InteractMessageActivity_ViewBinding(InteractMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails if the layout has no refresh_list view of this type, rather than leaving the field
    // null.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    InteractMessageActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
