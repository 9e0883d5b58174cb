/*
 * Binds MeFragment's recyclerView from the inflated view with Butter Knife's required-view lookup,
 * then chains to the base tools fragment binding. unbind nulls target before clearing the field,
 * so a second call throws instead of running twice.
 */
package com.selbetix.piaou.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;

public class MeFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
    private MeFragment target;

    public MeFragment_ViewBinding(MeFragment target, View source) {
        super(target, source);
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.me_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        super.unbind();
    }
}
