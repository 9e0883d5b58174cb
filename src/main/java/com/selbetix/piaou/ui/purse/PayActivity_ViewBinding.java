/*
 * Connects PayActivity's view fields to the inflated layout and sends clicks on the three payment
 * checkboxes and the commit button to the matching PayActivity methods. The constructor finds each
 * view by id in source, casts it and assigns the activity field. It keeps a private reference to
 * each clickable view so unbind can detach its listener. unbind clears the fields and listeners,
 * then defers to the base binding.
 */
package com.selbetix.piaou.ui.purse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class PayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayActivity target;

  private View payByAlipayView;

  private View payByWechatView;

  private View payByPurseView;

  private View commitPayButtonView;

  public PayActivity_ViewBinding(PayActivity target) {
    // With no source given, lookups search the whole window starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.amountText = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amountText'", TextView.class);
    // The description names the field and method, so a missing or wrongly typed view fails with a
    // readable message naming them.
    view = Utils.findRequiredView(source, R.id.pay_by_alipay, "field 'payByAlipay' and method 'clickPayByAlipay'");
    target.payByAlipay = Utils.castView(view, R.id.pay_by_alipay, "field 'payByAlipay'", CheckBox.class);
    payByAlipayView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // reaches clickPayByAlipay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPayByAlipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_by_wechat, "field 'payByWechat' and method 'clickPayByWechat'");
    target.payByWechat = Utils.castView(view, R.id.pay_by_wechat, "field 'payByWechat'", CheckBox.class);
    payByWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPayByWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_by_purse, "field 'payByPurse' and method 'clickPayByPurse'");
    target.payByPurse = Utils.castView(view, R.id.pay_by_purse, "field 'payByPurse'", CheckBox.class);
    payByPurseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPayByPurse();
      }
    });
    // The commit button is bound as a TextView, which matches the field type PayActivity declares.
    view = Utils.findRequiredView(source, R.id.commit_pay_button, "field 'commitPayButton' and method 'clickCommitPayButton'");
    target.commitPayButton = Utils.castView(view, R.id.commit_pay_button, "field 'commitPayButton'", TextView.class);
    commitPayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCommitPayButton();
      }
    });
    target.setPasswordTip = Utils.findRequiredViewAsType(source, R.id.set_password_tip, "field 'setPasswordTip'", TextView.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // target doubles as the unbound marker, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountText = null;
    target.payByAlipay = null;
    target.payByWechat = null;
    target.payByPurse = null;
    target.commitPayButton = null;
    target.setPasswordTip = null;

    // Detaching the listeners means the views can no longer call into the activity after
    // unbinding.
    payByAlipayView.setOnClickListener(null);
    payByAlipayView = null;
    payByWechatView.setOnClickListener(null);
    payByWechatView = null;
    payByPurseView.setOnClickListener(null);
    payByPurseView = null;
    commitPayButtonView.setOnClickListener(null);
    commitPayButtonView = null;

    super.unbind();
  }
}
