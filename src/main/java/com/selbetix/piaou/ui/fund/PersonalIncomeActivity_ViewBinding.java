/*
 * Binds the personal income layout to PersonalIncomeActivity. The constructor assigns seventeen
 * required views to the activity's package-visible fields, and unbind sets each of them back to
 * null. None of these views get click listeners. The notice's clickable phrase is set up by the
 * activity itself.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class PersonalIncomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind, where clearing it both marks this binding as used and releases the
   * activity.
   */
  private PersonalIncomeActivity target;

  public PersonalIncomeActivity_ViewBinding(PersonalIncomeActivity target) {
    // The window's decor view is used as the root for all lookups when no source view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalIncomeActivity_ViewBinding(PersonalIncomeActivity target, View source) {
    // The superclass binds shared views such as the toolbar before this class fills the
    // page-specific fields.
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout without one of these ids or with a view of the wrong
    // type fails here, during binding, and not later when the activity reads the field.
    target.incomeContentView = Utils.findRequiredViewAsType(source, R.id.income_content, "field 'incomeContentView'", LinearLayout.class);
    target.fundShortName = Utils.findRequiredViewAsType(source, R.id.fund_short_name, "field 'fundShortName'", TextView.class);
    target.fundSerino = Utils.findRequiredViewAsType(source, R.id.fund_serino, "field 'fundSerino'", TextView.class);
    target.billTotalText = Utils.findRequiredViewAsType(source, R.id.bill_total_text, "field 'billTotalText'", TextView.class);
    target.rateTypeText = Utils.findRequiredViewAsType(source, R.id.rate_type_text, "field 'rateTypeText'", TextView.class);
    target.fundsRateText = Utils.findRequiredViewAsType(source, R.id.funds_rate_text, "field 'fundsRateText'", TextView.class);
    target.billDaysText = Utils.findRequiredViewAsType(source, R.id.bill_days_text, "field 'billDaysText'", TextView.class);
    target.billAddDaysText = Utils.findRequiredViewAsType(source, R.id.bill_add_days_text, "field 'billAddDaysText'", TextView.class);
    target.sumBillDaysText = Utils.findRequiredViewAsType(source, R.id.sum_bill_days_text, "field 'sumBillDaysText'", TextView.class);
    target.agentRateText = Utils.findRequiredViewAsType(source, R.id.agent_rate_text, "field 'agentRateText'", TextView.class);
    target.agentAmountText = Utils.findRequiredViewAsType(source, R.id.agent_amount_text, "field 'agentAmountText'", TextView.class);
    target.brokerageRateText = Utils.findRequiredViewAsType(source, R.id.brokerage_rate_text, "field 'brokerageRateText'", TextView.class);
    target.transAmountText = Utils.findRequiredViewAsType(source, R.id.trans_amount_text, "field 'transAmountText'", TextView.class);
    target.deductAmountText = Utils.findRequiredViewAsType(source, R.id.deduct_amount_text, "field 'deductAmountText'", TextView.class);
    target.extraCostText = Utils.findRequiredViewAsType(source, R.id.extra_cost_text, "field 'extraCostText'", TextView.class);
    target.offerBillSerino = Utils.findRequiredViewAsType(source, R.id.offer_bill_serino, "field 'offerBillSerino'", TextView.class);
    // The notice view is bound here, and the activity then turns part of its text into a save
    // link.
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalIncomeActivity target = this.target;
    // Calling unbind twice throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the views be collected even if the activity object itself is kept.
    target.incomeContentView = null;
    target.fundShortName = null;
    target.fundSerino = null;
    target.billTotalText = null;
    target.rateTypeText = null;
    target.fundsRateText = null;
    target.billDaysText = null;
    target.billAddDaysText = null;
    target.sumBillDaysText = null;
    target.agentRateText = null;
    target.agentAmountText = null;
    target.brokerageRateText = null;
    target.transAmountText = null;
    target.deductAmountText = null;
    target.extraCostText = null;
    target.offerBillSerino = null;
    target.notice = null;

    // The superclass's own bindings are released after this class's fields.
    super.unbind();
  }
}
