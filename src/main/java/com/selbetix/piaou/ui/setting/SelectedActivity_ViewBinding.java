/*
 * Binds SelectedActivity's refresh list field to the selected_list view after the base binding,
 * and nulls that field on unbind. The single-argument constructor searches from the window's decor
 * view. A missing id makes the required lookup fail at once.
 */
package com.selbetix.piaou.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class SelectedActivity_ViewBinding extends BaseActivity_ViewBinding {

    private SelectedActivity target;

    @UiThread
    public SelectedActivity_ViewBinding(SelectedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectedActivity_ViewBinding(SelectedActivity target, View source) {
        super(target, source);

        this.target = target;

        target.selectedList = Utils.findRequiredViewAsType(source, R.id.selected_list, "field 'selectedList'", PuRefreshList.class);
    }

    @Override
    public void unbind() {
        SelectedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeat unbind reaches the throw above.
        this.target = null;

        target.selectedList = null;

        super.unbind();
    }
}
