/*
 * Binds BindCardPayActivity's five input views by id and clears them in unbind; no click handlers
 * are attached here.
 */
package com.selbetix.piaou.ui.purse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class BindCardPayActivity_ViewBinding extends BaseActivity_ViewBinding {

    private BindCardPayActivity target;

    public BindCardPayActivity_ViewBinding(BindCardPayActivity target) {
        // Uses the activity's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public BindCardPayActivity_ViewBinding(BindCardPayActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.realnameEdit = Utils.findRequiredViewAsType(source, R.id.realname, "field 'realnameEdit'", EditText.class);
        target.idcardEdit = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'idcardEdit'", EditText.class);
        target.bankCardNumEdit = Utils.findRequiredViewAsType(source, R.id.bank_card_num, "field 'bankCardNumEdit'", EditText.class);
        target.moneyEdit = Utils.findRequiredViewAsType(source, R.id.money, "field 'moneyEdit'", EditText.class);
        target.bindNotice = Utils.findRequiredViewAsType(source, R.id.bind_notice, "field 'bindNotice'", CheckBox.class);
    }

    @Override
    public void unbind() {
        BindCardPayActivity target = this.target;
        // Calling unbind twice throws; after the first call the activity's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.realnameEdit = null;
        target.idcardEdit = null;
        target.bankCardNumEdit = null;
        target.moneyEdit = null;
        target.bindNotice = null;

        super.unbind();
    }
}
