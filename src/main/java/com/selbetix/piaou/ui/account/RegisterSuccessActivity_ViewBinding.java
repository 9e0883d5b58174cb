/*
 * Binds the success screen's text and its three buttons, each button sent through a debouncing
 * listener to its own click method, and releases them in unbind. The lookups are required, so the
 * layout must hold all four ids with the expected types.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class RegisterSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterSuccessActivity target;

  /**
   * Kept only so unbind can remove the listeners.
   */
  private View boundCommitButtonView;

  private View boundCommitButton1View;

  private View boundCommitButton2View;

  /**
   * Uses the window's decor view as the search root.
   */
  public RegisterSuccessActivity_ViewBinding(RegisterSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterSuccessActivity_ViewBinding(final RegisterSuccessActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.tvSuccessTxt = Utils.findRequiredViewAsType(source, R.id.tv_success_txt, "field 'tvSuccessTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    boundCommitButtonView = view;
    // Debounced so a double tap does not open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_button1, "field 'commitButton1' and method 'clickCommitButton1'");
    target.commitButton1 = Utils.castView(view, R.id.commit_button1, "field 'commitButton1'", TextView.class);
    boundCommitButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_button2, "field 'commitButton2' and method 'clickCommitButton2'");
    target.commitButton2 = Utils.castView(view, R.id.commit_button2, "field 'commitButton2'", TextView.class);
    boundCommitButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton2(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterSuccessActivity target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuccessTxt = null;
    target.commitButton = null;
    target.commitButton1 = null;
    target.commitButton2 = null;

    // Removing listeners drops the views' hold on the activity.
    boundCommitButtonView.setOnClickListener(null);
    boundCommitButtonView = null;
    boundCommitButton1View.setOnClickListener(null);
    boundCommitButton1View = null;
    boundCommitButton2View.setOnClickListener(null);
    boundCommitButton2View = null;

    // The base bindings are released after this class's own.
    super.unbind();
  }
}
