/*
 * Connects ApplyJoinGroupActivity's view fields and its join button to the inflated layout using
 * ButterKnife's internal helpers, and undoes this in unbind. The constructor fills every field
 * from the source view, failing if any required id is missing or has the wrong type, and wires the
 * join button to clickApplyJoin. unbind clears the fields, detaches the listener and can run only
 * once.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class ApplyJoinGroupActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ApplyJoinGroupActivity target;

  /**
   * Kept apart from target.applyJoin so that unbind can remove the listener after the target's
   * field is cleared.
   */
  private View applyJoinView;

  public ApplyJoinGroupActivity_ViewBinding(ApplyJoinGroupActivity target) {
    // With no source given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyJoinGroupActivity_ViewBinding(final ApplyJoinGroupActivity target, View source) {
    super(target, source);

    this.target = target;

    target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar1, "field 'avatar1'", ImageView.class);
    target.avatar2 = Utils.findRequiredViewAsType(source, R.id.avatar2, "field 'avatar2'", ImageView.class);
    target.avatar3 = Utils.findRequiredViewAsType(source, R.id.avatar3, "field 'avatar3'", ImageView.class);
    target.avatar4 = Utils.findRequiredViewAsType(source, R.id.avatar4, "field 'avatar4'", ImageView.class);
    target.avatar5 = Utils.findRequiredViewAsType(source, R.id.avatar5, "field 'avatar5'", ImageView.class);
    target.avatar6 = Utils.findRequiredViewAsType(source, R.id.avatar6, "field 'avatar6'", ImageView.class);
    target.avatar7 = Utils.findRequiredViewAsType(source, R.id.avatar7, "field 'avatar7'", ImageView.class);
    target.avatar8 = Utils.findRequiredViewAsType(source, R.id.avatar8, "field 'avatar8'", ImageView.class);
    target.currCircleName = Utils.findRequiredViewAsType(source, R.id.curr_circle_name, "field 'currCircleName'", TextView.class);
    target.avatars = Utils.findRequiredView(source, R.id.avatars, "field 'avatars'");
    // One lookup serves both the field and the click binding.
    View view = Utils.findRequiredView(source, R.id.apply_join, "field 'applyJoin' and method 'clickApplyJoin'");
    target.applyJoin = Utils.castView(view, R.id.apply_join, "field 'applyJoin'", TextView.class);
    applyJoinView = view;
    // The debouncing listener ignores taps that arrive while an earlier one is still being
    // debounced, so a fast double tap does not call clickApplyJoin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickApplyJoin();
      }
    });
    target.announcement = Utils.findRequiredViewAsType(source, R.id.announcement, "field 'announcement'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyJoinGroupActivity target = this.target;
    // A second unbind fails here instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar1 = null;
    target.avatar2 = null;
    target.avatar3 = null;
    target.avatar4 = null;
    target.avatar5 = null;
    target.avatar6 = null;
    target.avatar7 = null;
    target.avatar8 = null;
    target.currCircleName = null;
    target.avatars = null;
    target.applyJoin = null;
    target.announcement = null;
    target.groupName = null;

    applyJoinView.setOnClickListener(null);
    applyJoinView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
