/*
 * Attaches MyOfferBillActivity's two content views and two click targets, and detaches them on
 * unbind. The constructor writes fundItemView and offerBillView straight into the activity's
 * fields, checked against FundItemView and OfferBillView. It then wires to_fund_detail and
 * to_fund_detail_evaluation to their click methods through debouncing listeners. unbind reverses
 * all of this and may run only once.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.FundItemView;
import com.selbetix.piaou.widget.OfferBillView;

public class MyOfferBillActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyOfferBillActivity target;

  private View view2131297717;

  private View view2131297718;

  public MyOfferBillActivity_ViewBinding(MyOfferBillActivity target) {
    // The decor view root means setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MyOfferBillActivity_ViewBinding(final MyOfferBillActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A view that is missing or of another class throws here rather than leaving the field null.
    target.fundItemView = Utils.findRequiredViewAsType(source, R.id.fund_item_view, "field 'fundItemView'", FundItemView.class);
    target.offerBillView = Utils.findRequiredViewAsType(source, R.id.offer_bill_view, "field 'offerBillView'", OfferBillView.class);
    view = Utils.findRequiredView(source, R.id.to_fund_detail, "method 'clickToFundDetail'");
    view2131297717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToFundDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_fund_detail_evaluation, "method 'clickToFundDetailEvaluation'");
    view2131297718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToFundDetailEvaluation(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps a reference for clearing the activity's fields after this.target is set
    // to null.
    MyOfferBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fundItemView = null;
    target.offerBillView = null;

    view2131297717.setOnClickListener(null);
    view2131297717 = null;
    view2131297718.setOnClickListener(null);
    view2131297718 = null;

    super.unbind();
  }
}
