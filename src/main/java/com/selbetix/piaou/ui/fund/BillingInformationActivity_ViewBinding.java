/*
 * Wires the billing-information screen's widgets and event handlers onto the activity, then tears
 * that wiring down again. The constructor finds each required view under a root view by id, casts
 * it and stores it in a field of the activity. For views that also carry a handler, it keeps a
 * private reference to the view so that unbind can detach the listener later. The base binding
 * runs first when binding and last when unbinding. unbind works once per instance: a second call
 * throws.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class BillingInformationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a second call.
   */
  private BillingInformationActivity target;

  /**
   * These references let unbind remove the listeners after the activity's own fields have been
   * nulled.
   */
  private View bankNameListenedView;
  private View brokerageAmountListenedView;
  private View brokerageRateListenedView;
  private View commitButtonListenedView;
  private View modifyButtonListenedView;
  private View saveButtonListenedView;

  /**
   * Uses the window's decor view as the root, so this needs the content view to be set already or
   * the required lookups fail.
   */
  public BillingInformationActivity_ViewBinding(BillingInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BillingInformationActivity_ViewBinding(final BillingInformationActivity target,
      View source) {
    // Base-class bindings are made before this class's own.
    super(target, source);

    this.target = target;

    target.fundShortNameText = Utils.findRequiredViewAsType(source, R.id.fund_short_name, "field 'fundShortNameText'", TextView.class);
    target.fundSerinoText = Utils.findRequiredViewAsType(source, R.id.fund_serino, "field 'fundSerinoText'", TextView.class);
    target.accountNameEdit = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountNameEdit'", EditText.class);
    target.accountSerinoEdit = Utils.findRequiredViewAsType(source, R.id.account_serino, "field 'accountSerinoEdit'", EditText.class);
    View view;
    // One lookup serves both the field and the click handler; the description string is only used
    // in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.bank_name, "field 'bankNameText' and method 'clickToSearchText'");
    target.bankNameText = Utils.castView(view, R.id.bank_name, "field 'bankNameText'", TextView.class);
    bankNameListenedView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession. The handler
    // takes no argument, so the clicked view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSearchText();
      }
    });
    target.bankSerinoEdit = Utils.findRequiredViewAsType(source, R.id.bank_serino, "field 'bankSerinoEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.brokerage_amount, "field 'brokerageAmountEdit' and method 'focusBrokerageAmount'");
    target.brokerageAmountEdit = Utils.castView(view, R.id.brokerage_amount, "field 'brokerageAmountEdit'", EditText.class);
    brokerageAmountListenedView = view;
    // Focus changes are not debounced; the handler receives the view and whether it gained (true)
    // or lost (false) focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusBrokerageAmount(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.brokerage_rate, "field 'brokerageRateEdit' and method 'focusBrokerageRate'");
    target.brokerageRateEdit = Utils.castView(view, R.id.brokerage_rate, "field 'brokerageRateEdit'", EditText.class);
    brokerageRateListenedView = view;
    // Same focus pattern as the amount field, forwarding to the rate handler.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusBrokerageRate(p0, p1);
      }
    });
    target.brokerageRateName = Utils.findRequiredViewAsType(source, R.id.brokerage_rate_name, "field 'brokerageRateName'", TextView.class);
    target.billingInfoView = Utils.findRequiredViewAsType(source, R.id.billing_info_view, "field 'billingInfoView'", LinearLayout.class);
    // Commit, modify and save all follow the same pattern: a debounced click handler that receives
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    commitButtonListenedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_button, "field 'modifyButton' and method 'clickModifyButton'");
    target.modifyButton = Utils.castView(view, R.id.modify_button, "field 'modifyButton'", TextView.class);
    modifyButtonListenedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickModifyButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'clickSaveButton'");
    target.saveButton = Utils.castView(view, R.id.save_button, "field 'saveButton'", TextView.class);
    saveButtonListenedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaveButton(p0);
      }
    });
    // The last four views are bound as plain fields without any handler, so there is nothing to
    // detach for them in unbind.
    target.brokerageAmountBox = Utils.findRequiredViewAsType(source, R.id.brokerage_amount_box, "field 'brokerageAmountBox'", LinearLayout.class);
    target.brokerageRateBox = Utils.findRequiredViewAsType(source, R.id.brokerage_rate_box, "field 'brokerageRateBox'", LinearLayout.class);
    target.brokerageAmountText = Utils.findRequiredViewAsType(source, R.id.brokerage_amount_text, "field 'brokerageAmountText'", TextView.class);
    target.brokerageRateText = Utils.findRequiredViewAsType(source, R.id.brokerage_rate_text, "field 'brokerageRateText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any other work, so a repeated
    // call fails at the check instead of clearing twice.
    BillingInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fundShortNameText = null;
    target.fundSerinoText = null;
    target.accountNameEdit = null;
    target.accountSerinoEdit = null;
    target.bankNameText = null;
    target.bankSerinoEdit = null;
    target.brokerageAmountEdit = null;
    target.brokerageRateEdit = null;
    target.brokerageRateName = null;
    target.billingInfoView = null;
    target.commitButton = null;
    target.modifyButton = null;
    target.saveButton = null;
    target.brokerageAmountBox = null;
    target.brokerageRateBox = null;
    target.brokerageAmountText = null;
    target.brokerageRateText = null;

    // Listeners are removed from the saved view references because the activity's fields pointing
    // to those views were already cleared above.
    bankNameListenedView.setOnClickListener(null);
    bankNameListenedView = null;
    brokerageAmountListenedView.setOnFocusChangeListener(null);
    brokerageAmountListenedView = null;
    brokerageRateListenedView.setOnFocusChangeListener(null);
    brokerageRateListenedView = null;
    commitButtonListenedView.setOnClickListener(null);
    commitButtonListenedView = null;
    modifyButtonListenedView.setOnClickListener(null);
    modifyButtonListenedView = null;
    saveButtonListenedView.setOnClickListener(null);
    saveButtonListenedView = null;

    // The base binding is released last, the reverse of construction order.
    super.unbind();
  }
}
