/*
 * Generated ButterKnife binding that finds the fragment's refresh list after the base bindings,
 * and clears it on unbind.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class PuHelperFragment_ViewBinding extends BaseToolsFragment_ViewBinding {

    private PuHelperFragment target;

    public PuHelperFragment_ViewBinding(PuHelperFragment target, View source) {
        super(target, source);
        this.target = target;
        // Fails at bind time if the layout lacks refresh_list or it is not a PuRefreshList.
        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    }

    @Override
    public void unbind() {
        PuHelperFragment target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshList = null;
        super.unbind();
    }
}
