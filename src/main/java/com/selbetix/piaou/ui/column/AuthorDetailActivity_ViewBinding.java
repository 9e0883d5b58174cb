/*
 * Binds the activity's toolbar box and refresh list by id from the given root view; the
 * one-argument constructor uses the window's decor view as that root. The parent binding handles
 * the base activity's views. unbind clears its own target before delegating, so a second call
 * throws IllegalStateException.
 */
package com.selbetix.piaou.ui.column;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class AuthorDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AuthorDetailActivity target;

  @UiThread
  public AuthorDetailActivity_ViewBinding(AuthorDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorDetailActivity_ViewBinding(AuthorDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required, so a missing id fails at bind time instead of leaving a null field.
    target.toolbarBox = Utils.findRequiredView(source, R.id.toolbar_box, "field 'toolbarBox'");
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    AuthorDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBox = null;
    target.refreshList = null;

    super.unbind();
  }
}
