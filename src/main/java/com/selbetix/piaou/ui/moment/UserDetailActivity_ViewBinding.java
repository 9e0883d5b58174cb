/*
 * Finds the toolbar box, refresh list, bottom bar and three bottom buttons by id in the given view
 * and assigns them to the activity's fields, after the base class binds its own views. unbind
 * clears the same fields and then the base bindings.
 */
package com.selbetix.piaou.ui.moment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class UserDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserDetailActivity target;

  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // Without an explicit view, the activity's window decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarBox = Utils.findRequiredView(source, R.id.toolbar_box, "field 'toolbarBox'");
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.bottomBox = Utils.findRequiredViewAsType(source, R.id.bottom_box, "field 'bottomBox'", LinearLayout.class);
    target.bottomLeftButton = Utils.findRequiredViewAsType(source, R.id.bottom_left_button, "field 'bottomLeftButton'", TextView.class);
    target.bottomCenterButton = Utils.findRequiredViewAsType(source, R.id.bottom_center_button, "field 'bottomCenterButton'", TextView.class);
    target.bottomRightButton = Utils.findRequiredViewAsType(source, R.id.bottom_right_button, "field 'bottomRightButton'", TextView.class);
  }

  @Override
  public void unbind() {
    UserDetailActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBox = null;
    target.refreshList = null;
    target.bottomBox = null;
    target.bottomLeftButton = null;
    target.bottomCenterButton = null;
    target.bottomRightButton = null;

    // The base bindings are cleared after this class's own fields.
    super.unbind();
  }
}
