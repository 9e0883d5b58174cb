/*
 * Binds GroupZcodeActivity's name label and QR image view, and sends debounced clicks on iv_back
 * to clickBack. It keeps the iv_back view so unbind can detach its listener. The one-argument
 * constructor searches the activity's decor view. unbind clears the target's two fields and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class GroupZcodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GroupZcodeActivity target;

  private View view2131297070;

  public GroupZcodeActivity_ViewBinding(GroupZcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupZcodeActivity_ViewBinding(final GroupZcodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.imgZcode = Utils.findRequiredViewAsType(source, R.id.img_zcode, "field 'imgZcode'", ImageView.class);
    // iv_back is a click target only, so no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131297070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    GroupZcodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupName = null;
    target.imgZcode = null;

    view2131297070.setOnClickListener(null);
    view2131297070 = null;

    super.unbind();
  }
}
