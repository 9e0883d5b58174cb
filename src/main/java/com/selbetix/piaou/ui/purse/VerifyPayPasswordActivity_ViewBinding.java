/*
 * Connects VerifyPayPasswordActivity's fields and two click handlers to views found under a source
 * view, and undoes this in unbind. Both constructors are marked @UiThread, and the one-argument
 * form searches the window's decor view. The forgot-password and cancel views are kept in fields
 * only so that unbind can detach their listeners.
 */
package com.selbetix.piaou.ui.purse;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PursePasswordEditText;

public class VerifyPayPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {

    private VerifyPayPasswordActivity target;

    private View forgotPasswordView;
    private View cancelView;

    @UiThread
    public VerifyPayPasswordActivity_ViewBinding(VerifyPayPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyPayPasswordActivity_ViewBinding(final VerifyPayPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is missing from the layout or the view has the
        // wrong class. A bad layout therefore fails at bind time instead of leaving a null field
        // to fail later.
        target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.amountText = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amountText'", TextView.class);
        target.amountBox = Utils.findRequiredView(source, R.id.amount_box, "field 'amountBox'");
        target.errorNotice = Utils.findRequiredViewAsType(source, R.id.error_notice, "field 'errorNotice'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirmButton'", TextView.class);
        target.pursePasswordEditText = Utils.findRequiredViewAsType(source, R.id.purse_password_edit_text, "field 'pursePasswordEditText'", PursePasswordEditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.forgot_password, "method 'clickForgotPassword'");
        forgotPasswordView = view;
        // The debouncing listener drops clicks that follow too closely. A double tap therefore
        // does not open the forgot-password screen twice or call onPageBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickForgotPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        VerifyPayPasswordActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.contentView = null;
        target.amountText = null;
        target.amountBox = null;
        target.errorNotice = null;
        target.confirmButton = null;
        target.pursePasswordEditText = null;

        // Removing the listeners drops their references to target, whose fields are nulled above.
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        super.unbind();
    }
}
