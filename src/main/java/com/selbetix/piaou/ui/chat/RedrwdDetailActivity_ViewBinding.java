/*
 * Generated ButterKnife binding that finds the activity's refresh list after the base activity
 * bindings, and clears it on unbind.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class RedrwdDetailActivity_ViewBinding extends BaseActivity_ViewBinding {

    private RedrwdDetailActivity target;

    public RedrwdDetailActivity_ViewBinding(RedrwdDetailActivity target) {
        // With no view given, lookups run against the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RedrwdDetailActivity_ViewBinding(RedrwdDetailActivity target, View source) {
        super(target, source);
        this.target = target;
        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    }

    @Override
    public void unbind() {
        RedrwdDetailActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshList = null;
        super.unbind();
    }
}
