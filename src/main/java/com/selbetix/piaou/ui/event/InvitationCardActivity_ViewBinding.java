/*
 * Connects InvitationCardActivity to its layout through ButterKnife helpers. The constructor finds
 * each required view by id, assigns it to the activity's fields, and attaches debounced click
 * listeners that forward to clickBottomLocation and clickBottomCustomer. unbind reverses all of
 * this and can succeed only once per binding.
 */
package com.selbetix.piaou.ui.event;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.EventTopicView;

public class InvitationCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InvitationCardActivity target;

  /**
   * Kept so unbind can detach the listener from the bottom_location view.
   */
  private View view2131296488;

  /**
   * Kept so unbind can detach the listener from the bottom_customer view.
   */
  private View view2131296482;

  @UiThread
  public InvitationCardActivity_ViewBinding(InvitationCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationCardActivity_ViewBinding(final InvitationCardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The required-view helpers fail, naming the quoted field or method, when an id is missing;
    // the AsType variants also check the view's class.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.invitationBg = Utils.findRequiredViewAsType(source, R.id.invitation_bg, "field 'invitationBg'", ImageView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.invitationNumber = Utils.findRequiredViewAsType(source, R.id.invitation_number, "field 'invitationNumber'", TextView.class);
    target.addressInfo = Utils.findRequiredViewAsType(source, R.id.address_info, "field 'addressInfo'", TextView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitle'", EventTopicView.class);
    view = Utils.findRequiredView(source, R.id.bottom_location, "method 'clickBottomLocation'");
    view2131296488 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap opens one
    // map dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottomLocation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_customer, "method 'clickBottomCustomer'");
    view2131296482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottomCustomer(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationCardActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the references between the binding, the activity and
    // the views; super.unbind then clears the base bindings last.
    target.root = null;
    target.invitationBg = null;
    target.userAvatar = null;
    target.userName = null;
    target.invitationNumber = null;
    target.addressInfo = null;
    target.topic = null;
    target.eventTitle = null;

    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296482.setOnClickListener(null);
    view2131296482 = null;

    super.unbind();
  }
}
