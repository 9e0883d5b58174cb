/*
 * Binds the views of a TransOverviewActivity layout to that activity's fields, and releases them
 * again on unbind. The one-argument constructor passes the window's decor view as the root. The
 * two-argument constructor lets the base class bind its own views first, then looks up each id
 * under the given source view. unbind works only once: it clears the stored target before
 * releasing the fields, so a second call throws.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class TransOverviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept only so unbind can reach the activity. Null means the bindings were already cleared.
   */
  private TransOverviewActivity target;

  public TransOverviewActivity_ViewBinding(TransOverviewActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content view
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public TransOverviewActivity_ViewBinding(TransOverviewActivity target, View source) {
    // The base binding runs first, so inherited fields are filled before this class's own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source, and the quoted field
    // description appears in its message. A layout missing any of these ids fails here, not later
    // when the field is used.
    target.shareContent = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'shareContent'", LinearLayout.class);
    target.billTotalText = Utils.findRequiredViewAsType(source, R.id.bill_total_text, "field 'billTotalText'", TextView.class);
    target.brokerageRateText = Utils.findRequiredViewAsType(source, R.id.brokerage_rate_text, "field 'brokerageRateText'", TextView.class);
    target.billDaysText = Utils.findRequiredViewAsType(source, R.id.bill_days_text, "field 'billDaysText'", TextView.class);
    target.transAmountText = Utils.findRequiredViewAsType(source, R.id.trans_amount_text, "field 'transAmountText'", TextView.class);
    target.deductAmountText = Utils.findRequiredViewAsType(source, R.id.deduct_amount_text, "field 'deductAmountText'", TextView.class);
    target.extraCostText = Utils.findRequiredViewAsType(source, R.id.extra_cost_text, "field 'extraCostText'", TextView.class);
    target.receiptAccountNameText = Utils.findRequiredViewAsType(source, R.id.receipt_account_name_text, "field 'receiptAccountNameText'", TextView.class);
    target.receiptAccountSerino = Utils.findRequiredViewAsType(source, R.id.receipt_account_serino, "field 'receiptAccountSerino'", TextView.class);
    target.receiptBankName = Utils.findRequiredViewAsType(source, R.id.receipt_bank_name, "field 'receiptBankName'", TextView.class);
    target.receiptBankSerino = Utils.findRequiredViewAsType(source, R.id.receipt_bank_serino, "field 'receiptBankSerino'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
  }

  @Override
  public void unbind() {
    TransOverviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind reaches the check above and
    // throws.
    this.target = null;

    target.shareContent = null;
    target.billTotalText = null;
    target.brokerageRateText = null;
    target.billDaysText = null;
    target.transAmountText = null;
    target.deductAmountText = null;
    target.extraCostText = null;
    target.receiptAccountNameText = null;
    target.receiptAccountSerino = null;
    target.receiptBankName = null;
    target.receiptBankSerino = null;
    target.notice = null;

    // The base class releases its own fields last, after this class has cleared its fields.
    super.unbind();
  }
}
