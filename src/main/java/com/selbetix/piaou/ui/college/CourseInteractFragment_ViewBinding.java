/*
 * Connects CourseInteractFragment's list and like-reward panel to views found by id in the given
 * root, and clears both on unbind. A second unbind throws.
 */
package com.selbetix.piaou.ui.college;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.CommonLikeRewardPanel;

public class CourseInteractFragment_ViewBinding extends BaseToolsFragment_ViewBinding {

    private CourseInteractFragment target;

    public CourseInteractFragment_ViewBinding(CourseInteractFragment target, View source) {
        super(target, source);
        this.target = target;

        // Both lookups throw if the id is missing from the fragment's layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.likeRewardPanel = Utils.findRequiredViewAsType(source, R.id.like_reward_panel, "field 'likeRewardPanel'", CommonLikeRewardPanel.class);
    }

    @Override
    public void unbind() {
        CourseInteractFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.likeRewardPanel = null;

        // The parent binding clears its own fields only after this class has cleared its fields.
        super.unbind();
    }
}
