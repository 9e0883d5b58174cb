/*
 * Binds the red packet form's views to NewRedrwdActivity's fields and sends debounced clicks on
 * the submit button to clickSubmit. unbind clears every bound field and the submit listener,
 * throws if the binding was already cleared, and then lets the base binding release its own views.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class NewRedrwdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewRedrwdActivity target;

  private View viewSubmit;

  public NewRedrwdActivity_ViewBinding(NewRedrwdActivity target) {
    // With no root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewRedrwdActivity_ViewBinding(final NewRedrwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.numberBox = Utils.findRequiredView(source, R.id.new_redrwd_number_box, "field 'numberBox'");
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.new_redrwd_number, "field 'numberEdit'", EditText.class);
    target.amountLabel = Utils.findRequiredViewAsType(source, R.id.new_redrwd_amount_label, "field 'amountLabel'", TextView.class);
    target.amountEdit = Utils.findRequiredViewAsType(source, R.id.new_redrwd_amount, "field 'amountEdit'", EditText.class);
    target.greetingEdit = Utils.findRequiredViewAsType(source, R.id.new_redrwd_greeting, "field 'greetingEdit'", EditText.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.new_redrwd_total, "field 'totalText'", TextView.class);
    // The submit view is both a field and a click source, so it is found once and then cast to
    // TextView. A view of another type under that id fails with an exception that names the field.
    view = Utils.findRequiredView(source, R.id.new_redrwd_submit, "field 'submitButton' and method 'clickSubmit'");
    target.submitButton = Utils.castView(view, R.id.new_redrwd_submit, "field 'submitButton'", TextView.class);
    viewSubmit = view;
    // The debouncing listener ignores a click that comes before the previous one is released, so a
    // quick double tap runs clickSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    NewRedrwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberBox = null;
    target.numberEdit = null;
    target.amountLabel = null;
    target.amountEdit = null;
    target.greetingEdit = null;
    target.totalText = null;
    target.submitButton = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    super.unbind();
  }
}
