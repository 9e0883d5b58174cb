/*
 * Binds the refresh list by id from the given root view, which defaults to the window's decor
 * view, after the parent binding has handled the base activity's views. unbind clears the field
 * and its own target before delegating, so a second call throws IllegalStateException.
 */
package com.selbetix.piaou.ui.column;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class ColumnCollectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ColumnCollectionActivity target;

  @UiThread
  public ColumnCollectionActivity_ViewBinding(ColumnCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnCollectionActivity_ViewBinding(ColumnCollectionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    ColumnCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
