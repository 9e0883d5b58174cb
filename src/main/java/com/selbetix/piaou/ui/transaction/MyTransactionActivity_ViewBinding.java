/*
 * Binds MyTransactionActivity's list and four radio button fields to views by id under a given
 * root, using ButterKnife's internal Utils, and clears them on unbind. The one-argument
 * constructor uses the window's decor view as that root. The superclass binds the BaseActivity
 * fields before these and unbinds them after.
 */
package com.selbetix.piaou.ui.transaction;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class MyTransactionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyTransactionActivity target;

  public MyTransactionActivity_ViewBinding(MyTransactionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyTransactionActivity_ViewBinding(MyTransactionActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has a different type, so the layout must keep these ids and types.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radio_button1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radio_button2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radio_button3, "field 'radioButton3'", RadioButton.class);
    target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.radio_button4, "field 'radioButton4'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MyTransactionActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;

    super.unbind();
  }
}
