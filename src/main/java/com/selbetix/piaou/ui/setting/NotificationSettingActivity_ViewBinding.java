/*
 * Binds the activity's RecyclerView field to the view with id recycler_view once the base binding
 * has run, and clears it again on unbind. The one-argument constructor searches from the window's
 * decor view. If the id is missing, ButterKnife's required lookup fails right away instead of
 * leaving the field null.
 */
package com.selbetix.piaou.ui.setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class NotificationSettingActivity_ViewBinding extends BaseActivity_ViewBinding {

    private NotificationSettingActivity target;

    @UiThread
    public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NotificationSettingActivity target = this.target;
        // Because target is cleared just below, a second unbind reaches this throw and never nulls
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
