/*
 * Binds WithdrawActivity's seven view fields to views found under a source view and clears them in
 * unbind. The one-argument constructor uses the window's decor view, and both constructors are
 * marked @UiThread.
 */
package com.selbetix.piaou.ui.purse;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class WithdrawActivity_ViewBinding extends BaseActivity_ViewBinding {

    private WithdrawActivity target;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is absent or the view is not of the given class,
        // naming the field in the message.
        target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
        target.bankNo = Utils.findRequiredViewAsType(source, R.id.bank_no, "field 'bankNo'", TextView.class);
        target.currBalanceText = Utils.findRequiredViewAsType(source, R.id.curr_balance, "field 'currBalanceText'", TextView.class);
        target.withdrawMoney = Utils.findRequiredViewAsType(source, R.id.withdraw_money, "field 'withdrawMoney'", EditText.class);
        target.withdrawBank = Utils.findRequiredViewAsType(source, R.id.withdraw_bank, "field 'withdrawBank'", EditText.class);
        target.currReal = Utils.findRequiredViewAsType(source, R.id.curr_real, "field 'currReal'", TextView.class);
        target.rlCurrReal = Utils.findRequiredViewAsType(source, R.id.rl_curr_real, "field 'rlCurrReal'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WithdrawActivity target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, those fields in WithdrawActivity read as null; purseWithdrawSuccess checks
        // toolbar and withdrawMoney for null before using them.
        target.bankName = null;
        target.bankNo = null;
        target.currBalanceText = null;
        target.withdrawMoney = null;
        target.withdrawBank = null;
        target.currReal = null;
        target.rlCurrReal = null;

        super.unbind();
    }
}
