package com.selbetix.piaou.ui.purse.lianlianpay;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class LianLianPayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LianLianPayActivity target;

  private View viewConfirm;

  public LianLianPayActivity_ViewBinding(LianLianPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LianLianPayActivity_ViewBinding(final LianLianPayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.goodsText = Utils.findRequiredViewAsType(source, R.id.lianlian_pay_goods, "field 'goodsText'", TextView.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.lianlian_pay_amount, "field 'amountText'", TextView.class);
    target.cardText = Utils.findRequiredViewAsType(source, R.id.lianlian_pay_card, "field 'cardText'", TextView.class);
    target.orderText = Utils.findRequiredViewAsType(source, R.id.lianlian_pay_order, "field 'orderText'", TextView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.lianlian_pay_state, "field 'stateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lianlian_pay_confirm, "method 'clickConfirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    LianLianPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsText = null;
    target.amountText = null;
    target.cardText = null;
    target.orderText = null;
    target.stateText = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    super.unbind();
  }
}
