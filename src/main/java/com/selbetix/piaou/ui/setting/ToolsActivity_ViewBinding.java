/*
 * Binds ToolsActivity's recyclerView field to the recycler_view view after the base binding runs,
 * and releases it on unbind. With one argument, the lookup starts from the window's decor view. A
 * missing id makes the required lookup fail immediately.
 */
package com.selbetix.piaou.ui.setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class ToolsActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ToolsActivity target;

    @UiThread
    public ToolsActivity_ViewBinding(ToolsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ToolsActivity_ViewBinding(ToolsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ToolsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target already null, any second unbind hits the throw just above.
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
