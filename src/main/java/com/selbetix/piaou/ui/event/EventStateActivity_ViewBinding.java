/*
 * Binds EventStateActivity's view fields to views found by id under a source root, on top of the
 * base binding. It also wires the check-in and invitation card buttons to their click methods
 * through debouncing listeners. The two clickable views are kept in fields so unbind can detach
 * their listeners. unbind nulls every target field, removes both listeners and then calls the base
 * unbind, and it throws if called a second time.
 */
package com.selbetix.piaou.ui.event;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.EventStateView;

public class EventStateActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EventStateActivity target;

  /**
   * Kept only so unbind can remove the check-in click listener.
   */
  private View checkInView;

  /**
   * Kept only so unbind can remove the invitation card click listener.
   */
  private View invitationCardView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public EventStateActivity_ViewBinding(EventStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventStateActivity_ViewBinding(final EventStateActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails at bind time if the id is missing from the layout, and the quoted
    // text names the field in the error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.currEvent = Utils.findRequiredViewAsType(source, R.id.curr_event, "field 'currEvent'", LinearLayout.class);
    target.eventStateView1 = Utils.findRequiredViewAsType(source, R.id.event_state_view_1, "field 'eventStateView1'", EventStateView.class);
    target.eventStateView2 = Utils.findRequiredViewAsType(source, R.id.event_state_view_2, "field 'eventStateView2'", EventStateView.class);
    target.eventStateView3 = Utils.findRequiredViewAsType(source, R.id.event_state_view_3, "field 'eventStateView3'", EventStateView.class);
    target.eventStateView4 = Utils.findRequiredViewAsType(source, R.id.event_state_view_4, "field 'eventStateView4'", EventStateView.class);
    target.bottomBox = Utils.findRequiredViewAsType(source, R.id.bottom_box, "field 'bottomBox'", LinearLayout.class);
    View view;
    // One view serves as both the field and the click target, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.show_check_in, "field 'showCheckIn' and method 'clickShowCheckIn'");
    target.showCheckIn = Utils.castView(view, R.id.show_check_in, "field 'showCheckIn'", TextView.class);
    checkInView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap calls
    // clickShowCheckIn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickShowCheckIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_invitation_card, "field 'showInvitationCard' and method 'clickShowInvitationCard'");
    target.showInvitationCard = Utils.castView(view, R.id.show_invitation_card, "field 'showInvitationCard'", TextView.class);
    invitationCardView = view;
    // Same debouncing wiring for the invitation card button, forwarding to
    // clickShowInvitationCard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickShowInvitationCard();
      }
    });
    target.eventViewBox = Utils.findRequiredView(source, R.id.event_view_box, "field 'eventViewBox'");
    target.eventProgressBox = Utils.findRequiredView(source, R.id.event_progress_box, "field 'eventProgressBox'");
  }

  @Override
  public void unbind() {
    EventStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw instead of running twice.
    this.target = null;

    target.refreshLayout = null;
    target.currEvent = null;
    target.eventStateView1 = null;
    target.eventStateView2 = null;
    target.eventStateView3 = null;
    target.eventStateView4 = null;
    target.bottomBox = null;
    target.showCheckIn = null;
    target.showInvitationCard = null;
    target.eventViewBox = null;
    target.eventProgressBox = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity before the
    // saved views are released.
    checkInView.setOnClickListener(null);
    checkInView = null;
    invitationCardView.setOnClickListener(null);
    invitationCardView = null;

    super.unbind();
  }
}
