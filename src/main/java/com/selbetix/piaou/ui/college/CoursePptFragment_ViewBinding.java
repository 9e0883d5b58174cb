/*
 * Binds the slide fragment's list and its not-bought tip after the base binding's views, and nulls
 * both on unbind.
 */
package com.selbetix.piaou.ui.college;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;

public class CoursePptFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private CoursePptFragment target;

  public CoursePptFragment_ViewBinding(CoursePptFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a wrong view type throws with the field named.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.dontBuyTip = Utils.findRequiredView(source, R.id.dont_buy_tip, "field 'dontBuyTip'");
  }

  @Override
  public void unbind() {
    CoursePptFragment target = this.target;
    // A repeat unbind throws; this class's fields are cleared before the base unbind is called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.dontBuyTip = null;

    super.unbind();
  }
}
