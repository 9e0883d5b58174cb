/*
 * Connects EventDetailActivity to its layout. The constructor looks up each required view by id,
 * casts it and stores it in the matching field of the activity. It also attaches debounced click
 * listeners that forward to clickToApply, clickEventLocation and clickParticipateList. The three
 * clicked views are kept here so that unbind can detach their listeners. unbind nulls every field
 * it set, detaches those listeners and then calls the base class; a second call throws.
 */
package com.selbetix.piaou.ui.event;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class EventDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind, and a null value marks the binding as released.
   */
  private EventDetailActivity target;

  /**
   * Kept only so unbind can remove the listeners, because by then the activity's fields have
   * already been set to null.
   */
  private View toApplyClickView;
  private View eventLocationClickView;
  private View participateListLineClickView;

  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // Binds against the window's decor view, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    // The base class binds first, using the same source view.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws, quoting the given description, when the id is absent or the
    // view has the wrong type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.share = Utils.findRequiredView(source, R.id.share, "field 'share'");
    target.eventCustomer = Utils.findRequiredView(source, R.id.event_customer, "field 'eventCustomer'");
    target.toolbarBox = Utils.findRequiredViewAsType(source, R.id.toolbar_box, "field 'toolbarBox'", RelativeLayout.class);
    target.applyMoney = Utils.findRequiredViewAsType(source, R.id.apply_money, "field 'applyMoney'", TextView.class);
    target.applyEndTime = Utils.findRequiredViewAsType(source, R.id.apply_end_time, "field 'applyEndTime'", TextView.class);
    target.toApplyFeeAndTime = Utils.findRequiredView(source, R.id.to_apply_fee_and_time, "field 'toApplyFeeAndTime'");
    // The to_apply view is fetched once as a plain View, so the same instance serves the field,
    // the stored click view and the listener.
    view = Utils.findRequiredView(source, R.id.to_apply, "field 'toApply' and method 'clickToApply'");
    target.toApply = Utils.castView(view, R.id.to_apply, "field 'toApply'", TextView.class);
    toApplyClickView = view;
    // Debouncing drops a click that follows another too quickly, so a double tap does not launch
    // two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam narrows the clicked view to TextView because clickToApply reads its text.
        target.clickToApply(Utils.castParam(p0, "doClick", 0, "clickToApply", 0, TextView.class));
      }
    });
    target.eventCoverImage = Utils.findRequiredViewAsType(source, R.id.event_cover_image, "field 'eventCoverImage'", ImageView.class);
    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitle'", TextView.class);
    target.eventPublisherAvatar = Utils.findRequiredViewAsType(source, R.id.event_publisher_avatar, "field 'eventPublisherAvatar'", ImageView.class);
    target.eventPublisherName = Utils.findRequiredViewAsType(source, R.id.event_publisher_name, "field 'eventPublisherName'", TextView.class);
    target.eventMoney = Utils.findRequiredViewAsType(source, R.id.event_money, "field 'eventMoney'", TextView.class);
    target.eventTime = Utils.findRequiredViewAsType(source, R.id.event_time, "field 'eventTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.event_location, "field 'eventLocation' and method 'clickEventLocation'");
    target.eventLocation = Utils.castView(view, R.id.event_location, "field 'eventLocation'", TextView.class);
    eventLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventLocation(p0);
      }
    });
    target.participateList = Utils.findRequiredViewAsType(source, R.id.participate_list, "field 'participateList'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.participate_list_line, "field 'participateListLine' and method 'clickParticipateList'");
    // participate_list_line is stored as a plain View, and its click is forwarded to
    // clickParticipateList.
    target.participateListLine = view;
    participateListLineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickParticipateList(p0);
      }
    });
    target.participateAvatar3 = Utils.findRequiredViewAsType(source, R.id.participate_avatar_3, "field 'participateAvatar3'", ImageView.class);
    target.participateAvatar2 = Utils.findRequiredViewAsType(source, R.id.participate_avatar_2, "field 'participateAvatar2'", ImageView.class);
    target.participateAvatar1 = Utils.findRequiredViewAsType(source, R.id.participate_avatar_1, "field 'participateAvatar1'", ImageView.class);
    target.participateCount = Utils.findRequiredViewAsType(source, R.id.participate_count, "field 'participateCount'", TextView.class);
    target.eventDetail1 = Utils.findRequiredViewAsType(source, R.id.event_detail_1, "field 'eventDetail1'", TextView.class);
    target.eventDetail2 = Utils.findRequiredViewAsType(source, R.id.event_detail_2, "field 'eventDetail2'", WebView.class);
  }

  @Override
  public void unbind() {
    EventDetailActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the countdown tick, runApplyEndTimeCount and the bus handler in
    // the activity find their view checks failing and skip their work.
    target.scrollView = null;
    target.refreshLayout = null;
    target.back = null;
    target.share = null;
    target.eventCustomer = null;
    target.toolbarBox = null;
    target.applyMoney = null;
    target.applyEndTime = null;
    target.toApplyFeeAndTime = null;
    target.toApply = null;
    target.eventCoverImage = null;
    target.eventTitle = null;
    target.eventPublisherAvatar = null;
    target.eventPublisherName = null;
    target.eventMoney = null;
    target.eventTime = null;
    target.eventLocation = null;
    target.participateList = null;
    target.participateListLine = null;
    target.participateAvatar3 = null;
    target.participateAvatar2 = null;
    target.participateAvatar1 = null;
    target.participateCount = null;
    target.eventDetail1 = null;
    target.eventDetail2 = null;

    // Listeners are detached through the views stored here, since the activity's fields were just
    // cleared.
    toApplyClickView.setOnClickListener(null);
    toApplyClickView = null;
    eventLocationClickView.setOnClickListener(null);
    eventLocationClickView = null;
    participateListLineClickView.setOnClickListener(null);
    participateListLineClickView = null;

    // The base class unbinds last.
    super.unbind();
  }
}
