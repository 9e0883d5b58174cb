/*
 * Binds the section fragment's refresh list after the base binding's views, and clears it on
 * unbind.
 */
package com.selbetix.piaou.ui.college;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class CourseSectionFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private CourseSectionFragment target;

  public CourseSectionFragment_ViewBinding(CourseSectionFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the field named if the id is missing or the view is not a PuRefreshList.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
  }

  @Override
  public void unbind() {
    CourseSectionFragment target = this.target;
    // Unbinding a second time throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;

    super.unbind();
  }
}
