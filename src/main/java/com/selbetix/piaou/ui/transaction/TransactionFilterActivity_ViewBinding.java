/*
 * Connects TransactionFilterActivity's layout views to its fields and city click handlers, and
 * undoes that on unbind. The constructor looks up each required id and throws if a view is absent
 * or of the wrong type. It wires the three city buttons through debouncing listeners to the
 * activity's click methods. unbind may run once: it nulls the activity's fields and removes the
 * listeners before the base class unbinds.
 */
package com.selbetix.piaou.ui.transaction;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class TransactionFilterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransactionFilterActivity target;

  /**
   * The listener-bearing views are kept here so unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View noLimitCityView;
  private View currCityView;
  private View otherCityView;

  @UiThread
  public TransactionFilterActivity_ViewBinding(TransactionFilterActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionFilterActivity_ViewBinding(final TransactionFilterActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.billBankTypeLl = Utils.findRequiredViewAsType(source, R.id.bill_bank_type_ll, "field 'billBankTypeLl'", RadioGroup.class);
    target.billMaterialTypeLl = Utils.findRequiredViewAsType(source, R.id.bill_material_type_ll, "field 'billMaterialTypeLl'", RadioGroup.class);
    target.billValueLl = Utils.findRequiredViewAsType(source, R.id.bill_value_ll, "field 'billValueLl'", RadioGroup.class);
    target.cityLl = Utils.findRequiredViewAsType(source, R.id.city_ll, "field 'cityLl'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.no_limit_city, "field 'noLimitCity' and method 'clickNoLimitCity'");
    target.noLimitCity = Utils.castView(view, R.id.no_limit_city, "field 'noLimitCity'", RadioButton.class);
    noLimitCityView = view;
    // The debouncing listener ignores a click that follows another too quickly, so rapid taps do
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickNoLimitCity(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.curr_city, "field 'currCity' and method 'clickCurrCity'");
    target.currCity = Utils.castView(view, R.id.curr_city, "field 'currCity'", RadioButton.class);
    currCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCurrCity(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_city, "field 'otherCity' and method 'clickOtherCity'");
    target.otherCity = Utils.castView(view, R.id.other_city, "field 'otherCity'", RadioButton.class);
    otherCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOtherCity(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TransactionFilterActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.billBankTypeLl = null;
    target.billMaterialTypeLl = null;
    target.billValueLl = null;
    target.cityLl = null;
    target.noLimitCity = null;
    target.currCity = null;
    target.otherCity = null;

    noLimitCityView.setOnClickListener(null);
    noLimitCityView = null;
    currCityView.setOnClickListener(null);
    currCityView = null;
    otherCityView.setOnClickListener(null);
    otherCityView = null;

    super.unbind();
  }
}
