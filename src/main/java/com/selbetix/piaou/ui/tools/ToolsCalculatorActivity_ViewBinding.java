/*
 * Connects a ToolsCalculatorActivity's fields and click handlers to views in its layout through
 * ButterKnife's helpers. The constructor looks up each required view by resource id and assigns it
 * to the activity's field. For clickable views it also attaches a DebouncingOnClickListener that
 * forwards to the matching activity method. Views that carry listeners are kept in this class's
 * own fields so unbind can detach them later. unbind may run once; it clears everything the
 * constructor set and then defers to BaseActivity_ViewBinding.
 */
package com.selbetix.piaou.ui.tools;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class ToolsCalculatorActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind; a null value marks the binding as cleared, which is how a second
   * unbind is detected.
   */
  private ToolsCalculatorActivity target;

  /**
   * Kept apart from the activity's field because unbind still needs the view to detach its
   * listener after the activity's reference is nulled.
   */
  private View billDiscountDateClickView;

  private View billDueDateClickView;

  private View calculatorButtonClickView;

  private View contentBoxClickView;

  private View clearClickView;

  public ToolsCalculatorActivity_ViewBinding(ToolsCalculatorActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public ToolsCalculatorActivity_ViewBinding(final ToolsCalculatorActivity target, View source) {
    // Lets BaseActivity_ViewBinding do its own binding before any lookup below.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the quoted field if the id is
    // missing or the view has another type. A layout change that drops or retypes one of these ids
    // therefore breaks construction instead of leaving a null field.
    target.calResultDays = Utils.findRequiredViewAsType(source, R.id.cal_result_days, "field 'calResultDays'", TextView.class);
    target.calResultInterest = Utils.findRequiredViewAsType(source, R.id.cal_result_interest, "field 'calResultInterest'", TextView.class);
    target.calResultMoney = Utils.findRequiredViewAsType(source, R.id.cal_result_money, "field 'calResultMoney'", TextView.class);
    target.calResultMaiduan = Utils.findRequiredViewAsType(source, R.id.cal_result_maiduan, "field 'calResultMaiduan'", TextView.class);
    target.calResultNianli = Utils.findRequiredViewAsType(source, R.id.cal_result_nianli, "field 'calResultNianli'", TextView.class);
    target.calResultYueli = Utils.findRequiredViewAsType(source, R.id.cal_result_yueli, "field 'calResultYueli'", TextView.class);
    target.calResultPanel = Utils.findRequiredViewAsType(source, R.id.cal_result_panel, "field 'calResultPanel'", LinearLayout.class);
    target.billMoneyEdit = Utils.findRequiredViewAsType(source, R.id.bill_money, "field 'billMoneyEdit'", EditText.class);
    target.billAdjustDaysEdit = Utils.findRequiredViewAsType(source, R.id.bill_adjust_days, "field 'billAdjustDaysEdit'", EditText.class);
    // One lookup serves both the field and the click handler: castView checks that it is a
    // TextView, while the listener goes on the same untyped view.
    view = Utils.findRequiredView(source, R.id.bill_discount_date, "field 'billDiscountDateText' and method 'clickBillDiscountDate'");
    target.billDiscountDateText = Utils.castView(view, R.id.bill_discount_date, "field 'billDiscountDateText'", TextView.class);
    billDiscountDateClickView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted back to the main
    // thread, so rapid taps produce a single clickBillDiscountDate call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBillDiscountDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_due_date, "field 'billDueDateText' and method 'clickBillDueDate'");
    target.billDueDateText = Utils.castView(view, R.id.bill_due_date, "field 'billDueDateText'", TextView.class);
    billDueDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBillDueDate();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.radioMaiduan = Utils.findRequiredViewAsType(source, R.id.radio_maiduan, "field 'radioMaiduan'", RadioButton.class);
    target.radioNianli = Utils.findRequiredViewAsType(source, R.id.radio_nianli, "field 'radioNianli'", RadioButton.class);
    target.radioYueli = Utils.findRequiredViewAsType(source, R.id.radio_yueli, "field 'radioYueli'", RadioButton.class);
    target.editMaiduan = Utils.findRequiredViewAsType(source, R.id.edit_maiduan, "field 'editMaiduan'", EditText.class);
    target.editNianli = Utils.findRequiredViewAsType(source, R.id.edit_nianli, "field 'editNianli'", EditText.class);
    target.editYueli = Utils.findRequiredViewAsType(source, R.id.edit_yueli, "field 'editYueli'", EditText.class);
    // These containers are stored as plain View, so no type check is made; only their presence is
    // required.
    target.editMaiduanBox = Utils.findRequiredView(source, R.id.edit_maiduan_box, "field 'editMaiduanBox'");
    target.editNianliBox = Utils.findRequiredView(source, R.id.edit_nianli_box, "field 'editNianliBox'");
    target.editYueliBox = Utils.findRequiredView(source, R.id.edit_yueli_box, "field 'editYueliBox'");
    target.editPlus = Utils.findRequiredView(source, R.id.edit_plus, "field 'editPlus'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // calculatorButton is stored as the found View, so any view class with this id is accepted.
    view = Utils.findRequiredView(source, R.id.calculator_button, "field 'calculatorButton' and method 'clickCalculatorButton'");
    target.calculatorButton = view;
    calculatorButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCalculatorButton();
      }
    });
    // content_box and clear have no activity field; this binding holds the only reference to them,
    // which it needs for listener removal.
    view = Utils.findRequiredView(source, R.id.content_box, "method 'clickContent'");
    contentBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'clickClear'");
    clearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a repeated unbind fail fast with the
    // exception below instead of clearing twice.
    ToolsCalculatorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity instance
    // outlives its layout.
    target.calResultDays = null;
    target.calResultInterest = null;
    target.calResultMoney = null;
    target.calResultMaiduan = null;
    target.calResultNianli = null;
    target.calResultYueli = null;
    target.calResultPanel = null;
    target.billMoneyEdit = null;
    target.billAdjustDaysEdit = null;
    target.billDiscountDateText = null;
    target.billDueDateText = null;
    target.radioGroup = null;
    target.radioMaiduan = null;
    target.radioNianli = null;
    target.radioYueli = null;
    target.editMaiduan = null;
    target.editNianli = null;
    target.editYueli = null;
    target.editMaiduanBox = null;
    target.editNianliBox = null;
    target.editYueliBox = null;
    target.editPlus = null;
    target.webView = null;
    target.calculatorButton = null;

    // The anonymous listeners capture the target activity, so removing them stops the views from
    // keeping it reachable.
    billDiscountDateClickView.setOnClickListener(null);
    billDiscountDateClickView = null;
    billDueDateClickView.setOnClickListener(null);
    billDueDateClickView = null;
    calculatorButtonClickView.setOnClickListener(null);
    calculatorButtonClickView = null;
    contentBoxClickView.setOnClickListener(null);
    contentBoxClickView = null;
    clearClickView.setOnClickListener(null);
    clearClickView = null;

    // Runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
