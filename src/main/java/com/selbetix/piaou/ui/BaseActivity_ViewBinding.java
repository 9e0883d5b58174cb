/*
 * Binds BaseActivity's optional status bar padding view by id, after the parent binding has filled
 * the toolbar fields, and clears it again on unbind.
 */
package com.selbetix.piaou.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;

public class BaseActivity_ViewBinding extends BaseToolsActivity_ViewBinding {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        super(target, source);
        this.target = target;
        // Optional lookup: a layout without status_bar_padding_view leaves the field null instead
        // of failing.
        target.statusBarPaddingView = Utils.findOptionalViewAsType(source, R.id.status_bar_padding_view, "field 'statusBarPaddingView'", View.class);
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBarPaddingView = null;

        super.unbind();
    }
}
