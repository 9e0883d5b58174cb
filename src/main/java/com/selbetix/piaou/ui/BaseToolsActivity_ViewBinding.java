/*
 * Assigns BaseToolsActivity's toolbar, empty placeholder and cover views by id from the given
 * root, which defaults to the window's decor view, and sets them back to null on unbind.
 */
package com.selbetix.piaou.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.widget.toolbar.PuToolBar;

public class BaseToolsActivity_ViewBinding implements Unbinder {
    private BaseToolsActivity target;

    public BaseToolsActivity_ViewBinding(BaseToolsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseToolsActivity_ViewBinding(BaseToolsActivity target, View source) {
        this.target = target;
        // Each lookup is optional, so a layout lacking an id leaves that field null.
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", PuToolBar.class);
        target.emptyText = Utils.findOptionalViewAsType(source, R.id.text_empty, "field 'emptyText'", View.class);
        target.cover = Utils.findOptionalViewAsType(source, R.id.cover, "field 'cover'", View.class);
    }

    @Override
    public void unbind() {
        BaseToolsActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of touching the activity
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.emptyText = null;
        target.cover = null;
    }
}
