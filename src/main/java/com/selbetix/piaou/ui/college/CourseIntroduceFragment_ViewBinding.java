/*
 * Binds the course introduction fragment's list view from its layout after the base binding's
 * views, and clears it again on unbind.
 */
package com.selbetix.piaou.ui.college;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;

public class CourseIntroduceFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private CourseIntroduceFragment target;

  public CourseIntroduceFragment_ViewBinding(CourseIntroduceFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws an exception naming the field if the layout lacks this id or the view there is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseIntroduceFragment target = this.target;
    // A second unbind call throws instead of passing silently; the field is cleared before the
    // base unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
