/*
 * Binds the result activity's two text fields and routes clicks on the copy view to clickCopy,
 * using the window's decor view as root unless one is given. unbind works once: it throws if
 * already cleared, nulls the fields and detaches the click listener.
 */
package com.selbetix.piaou.ui.tools;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class BankNumberSearchResultActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BankNumberSearchResultActivity target;
    /**
     * Kept so unbind can remove the click listener set below.
     */
    private View copyView;

    public BankNumberSearchResultActivity_ViewBinding(BankNumberSearchResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BankNumberSearchResultActivity_ViewBinding(final BankNumberSearchResultActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.bankNameText = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankNameText'", TextView.class);
        target.bankNumberText = Utils.findRequiredViewAsType(source, R.id.bank_number, "field 'bankNumberText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.copy, "method 'clickCopy'");
        copyView = view;
        // The debouncing listener drops a click that comes right after another, so one tap copies
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCopy();
            }
        });
    }

    @Override
    public void unbind() {
        BankNumberSearchResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bankNameText = null;
        target.bankNumberText = null;
        copyView.setOnClickListener(null);
        this.copyView = null;

        super.unbind();
    }
}
