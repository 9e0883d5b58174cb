/*
 * Binds FilterContactsActivity's recycler view, label grid and expand arrow from the layout into
 * the activity's fields, and clears them on unbind. Each view is required, so a missing id fails
 * when the binding is created. The recycler view field is filled from the id
 * filter_friends_refresh_content. A second unbind throws.
 */
package com.selbetix.piaou.ui.friend;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;

public class FilterContactsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FilterContactsActivity target;

  public FilterContactsActivity_ViewBinding(FilterContactsActivity target) {
    // Looks the views up under the window's decor view, so the content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FilterContactsActivity_ViewBinding(FilterContactsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_friends_refresh_content, "field 'recyclerView'", IndexableRecyclerView.class);
    target.filterFriendsGrid = Utils.findRequiredViewAsType(source, R.id.filter_friends_grid, "field 'filterFriendsGrid'", GridView.class);
    target.filterFriendsArrow = Utils.findRequiredViewAsType(source, R.id.filter_friends_arrow, "field 'filterFriendsArrow'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FilterContactsActivity target = this.target;
    // The target is cleared before its fields, so a repeated call fails fast at this check instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.filterFriendsGrid = null;
    target.filterFriendsArrow = null;

    super.unbind();
  }
}
