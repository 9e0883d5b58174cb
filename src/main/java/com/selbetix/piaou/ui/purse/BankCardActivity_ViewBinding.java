/*
 * Binds BankCardActivity's annotated view fields and its add-card click handler, and releases them
 * again in unbind.
 */
package com.selbetix.piaou.ui.purse;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class BankCardActivity_ViewBinding extends BaseActivity_ViewBinding {

    private BankCardActivity target;

    private View view2131296332;

    public BankCardActivity_ViewBinding(BankCardActivity target) {
        // With only the activity given, views are looked up under its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.showCard = Utils.findRequiredView(source, R.id.show_card, "field 'showCard'");
        // One lookup serves both the addCard field and the clickAddCard handler; the view is kept
        // so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.add_card, "field 'addCard' and method 'clickAddCard'");
        target.addCard = view;
        view2131296332 = view;
        // DebouncingOnClickListener drops clicks that follow another too closely, so a quick
        // double tap starts one password screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddCard();
            }
        });
        target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
        target.bankNo = Utils.findRequiredViewAsType(source, R.id.bank_no, "field 'bankNo'", TextView.class);
    }

    @Override
    public void unbind() {
        BankCardActivity target = this.target;
        // A second unbind fails at once; fields are nulled and the listener removed before the
        // base class releases its own bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.showCard = null;
        target.addCard = null;
        target.bankName = null;
        target.bankNo = null;

        view2131296332.setOnClickListener(null);
        view2131296332 = null;

        super.unbind();
    }
}
