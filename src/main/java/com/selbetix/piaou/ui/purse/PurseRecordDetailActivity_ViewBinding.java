/*
 * Fills PurseRecordDetailActivity's fields from views under a source view and routes clicks on the
 * to_detail view to clickToDetail. unbind nulls every field and detaches that click listener. The
 * one-argument constructor uses the activity window's decor view as the source.
 */
package com.selbetix.piaou.ui.purse;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class PurseRecordDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PurseRecordDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View toDetailView;

  public PurseRecordDetailActivity_ViewBinding(PurseRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PurseRecordDetailActivity_ViewBinding(final PurseRecordDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.toDetailBox = Utils.findRequiredView(source, R.id.to_detail_box, "field 'toDetailBox'");
    // The view is looked up once and serves both as the toDetail field and as the click source.
    // The message names both, so a failure points at either use.
    view = Utils.findRequiredView(source, R.id.to_detail, "field 'toDetail' and method 'clickToDetail'");
    target.toDetail = Utils.castView(view, R.id.to_detail, "field 'toDetail'", TextView.class);
    toDetailView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap opens one destination
    // screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToDetail();
      }
    });
    target.toDetailText = Utils.findRequiredViewAsType(source, R.id.to_detail_text, "field 'toDetailText'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // The field named eventName is bound to the view with id type.
    target.eventName = Utils.findRequiredViewAsType(source, R.id.type, "field 'eventName'", TextView.class);
    target.currentStatus = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'currentStatus'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.fromUserNameNotice = Utils.findRequiredViewAsType(source, R.id.from_username_notice, "field 'fromUserNameNotice'", TextView.class);
    target.fromUserName = Utils.findRequiredViewAsType(source, R.id.from_username, "field 'fromUserName'", TextView.class);
    target.transactionId = Utils.findRequiredViewAsType(source, R.id.transaction_id, "field 'transactionId'", TextView.class);
    target.titleBox = Utils.findRequiredView(source, R.id.title_box, "field 'titleBox'");
  }

  @Override
  public void unbind() {
    PurseRecordDetailActivity target = this.target;
    // Clearing works only once, because target is nulled next and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toDetailBox = null;
    target.toDetail = null;
    target.toDetailText = null;
    target.title = null;
    target.money = null;
    target.eventName = null;
    target.currentStatus = null;
    target.time = null;
    target.fromUserNameNotice = null;
    target.fromUserName = null;
    target.transactionId = null;
    target.titleBox = null;

    // Detaching the listener drops its reference to the activity, which the anonymous listener
    // holds through its captured target.
    toDetailView.setOnClickListener(null);
    toDetailView = null;

    super.unbind();
  }
}
