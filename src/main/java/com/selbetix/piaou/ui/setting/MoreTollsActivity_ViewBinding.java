/*
 * Binds MoreTollsActivity's RecyclerView with Butter Knife and clears it on unbind, which throws
 * if called twice. The one-argument constructor searches the activity's decor view, so the content
 * view must already be set.
 */
package com.selbetix.piaou.ui.setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class MoreTollsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MoreTollsActivity target;

    @UiThread
    public MoreTollsActivity_ViewBinding(MoreTollsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreTollsActivity_ViewBinding(MoreTollsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Binding fails right here if the layout has no recycler_view, or if that view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MoreTollsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
