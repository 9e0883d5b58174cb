/*
 * Binds ToolsQueryActivity's input field, result text and query button in the same way as the
 * calculator binding. Required lookups happen in the constructor, and a debounced click listener
 * forwards to clickQuery. unbind clears the fields, detaches the listener and fails if called
 * twice.
 */
package com.selbetix.piaou.ui.tools;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class ToolsQueryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ToolsQueryActivity target;

  private View queryBtnClickView;

  public ToolsQueryActivity_ViewBinding(ToolsQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToolsQueryActivity_ViewBinding(final ToolsQueryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.ticket_no_edit, "field 'numberEdit'", EditText.class);
    target.resultText = Utils.findRequiredViewAsType(source, R.id.query_result_text, "field 'resultText'", TextView.class);
    // The button has no activity field; only this binding holds it, so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.query_btn, "method 'clickQuery'");
    queryBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the calculator handlers, this passes the clicked view through to match
        // clickQuery's View parameter.
        target.clickQuery(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ToolsQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberEdit = null;
    target.resultText = null;

    queryBtnClickView.setOnClickListener(null);
    queryBtnClickView = null;

    super.unbind();
  }
}
