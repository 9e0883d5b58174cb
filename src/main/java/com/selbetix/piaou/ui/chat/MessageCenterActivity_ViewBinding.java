/*
 * Connects MessageCenterActivity to its layout through ButterKnife. The constructor finds the two
 * badge TextViews and stores them in the activity's fields. It also attaches debounced click
 * listeners to the system and interact entries, and these call the activity's click methods. The
 * two clickable views are kept so unbind can detach their listeners. unbind works once: it clears
 * the activity's fields and then hands over to the base binding.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class MessageCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageCenterActivity target;

  private View viewSystem;

  private View viewInteract;

  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // With no root given, views are looked up under the window's decor view, so the activity's
    // content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.systemBadge = Utils.findRequiredViewAsType(source, R.id.message_center_system_badge, "field 'systemBadge'", TextView.class);
    target.interactBadge = Utils.findRequiredViewAsType(source, R.id.message_center_interact_badge, "field 'interactBadge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_center_system, "method 'clickSystemMessage'");
    viewSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSystemMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_center_interact, "method 'clickInteractMessage'");
    viewInteract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInteractMessage();
      }
    });
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // Clearing target right after this check is what makes a second unbind call throw instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systemBadge = null;
    target.interactBadge = null;

    viewSystem.setOnClickListener(null);
    viewSystem = null;
    viewInteract.setOnClickListener(null);
    viewInteract = null;

    super.unbind();
  }
}
