/*
 * Binds NewsListActivity's refresh list by id after the base bindings and clears that field on
 * unbind; a second unbind throws.
 */
package com.selbetix.piaou.ui.news;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class NewsListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsListActivity target;

  public NewsListActivity_ViewBinding(NewsListActivity target) {
    // Without an explicit source view, the activity window's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public NewsListActivity_ViewBinding(NewsListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    NewsListActivity target = this.target;
    // A repeated unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
