/*
 * Connects the payment voucher layout to PaymentVoucherActivity. The constructor fills the
 * activity's four view fields and routes clicks on the commit button and the voucher image to
 * clickCommitButton and clickVoucherView. unbind later nulls those fields and detaches both
 * listeners. It may run only once.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class PaymentVoucherActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PaymentVoucherActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the activity's
   * fields have been cleared.
   */
  private View commitButtonView;

  private View paymentVoucherImageView;

  public PaymentVoucherActivity_ViewBinding(PaymentVoucherActivity target) {
    // When no source view is given, views are looked up from the window's decor view, which
    // contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentVoucherActivity_ViewBinding(final PaymentVoucherActivity target, View source) {
    // The superclass binds the shared views first, including the toolbar that initView uses.
    super(target, source);

    this.target = target;

    target.fundInfo = Utils.findRequiredViewAsType(source, R.id.fund_info, "field 'fundInfo'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    commitButtonView = view;
    // The debouncing listener ignores rapid repeat taps before it forwards the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_voucher_image, "field 'paymentVoucherImage' and method 'clickVoucherView'");
    target.paymentVoucherImage = Utils.castView(view, R.id.payment_voucher_image, "field 'paymentVoucherImage'", ImageView.class);
    paymentVoucherImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoucherView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentVoucherActivity target = this.target;
    // A second unbind call fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fundInfo = null;
    target.notice = null;
    target.commitButton = null;
    target.paymentVoucherImage = null;

    // Removing the listeners drops the anonymous classes' references to the activity target.
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
    paymentVoucherImageView.setOnClickListener(null);
    paymentVoucherImageView = null;

    // The shared superclass bindings are released last, after this class's own fields.
    super.unbind();
  }
}
