/*
 * Binds the course list fragment's refresh list and annual card entrance from the layout after the
 * base binding's views, and nulls both on unbind.
 */
package com.selbetix.piaou.ui.college;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class CourseListFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private CourseListFragment target;

  public CourseListFragment_ViewBinding(CourseListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the field named if the id is missing or the view is not a PuRefreshList.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.annualCardEntranceView = Utils.findRequiredView(source, R.id.annual_card_entrance_view, "field 'annualCardEntranceView'");
  }

  @Override
  public void unbind() {
    CourseListFragment target = this.target;
    // Unbinding twice throws; this class's fields are cleared before the base unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.annualCardEntranceView = null;

    super.unbind();
  }
}
