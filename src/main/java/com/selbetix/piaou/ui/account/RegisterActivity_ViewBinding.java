/*
 * Wires RegisterActivity's close icon, right-hand text and two registration rows. The close icon
 * is kept as a field, and its debounced clicks go to clickClose. tv_right is bound as a field
 * only. The two row views are not stored on the activity: this binding only attaches listeners
 * that call clickPersonalRegister or clickCompanyRegister with the clicked view. unbind clears the
 * two fields, detaches the three listeners and then calls the base binding. It can run once.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  /**
   * These three fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131297071;

  private View view2131297147;

  private View view2131297143;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // By default the whole window is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup fills the iv_close field and also receives the clickClose listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'clickClose'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose(p0);
      }
    });
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // The row is needed only for its click, so it is held here and not on the activity.
    view = Utils.findRequiredView(source, R.id.ll_personal_register, "method 'clickPersonalRegister'");
    view2131297147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPersonalRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company_register, "method 'clickCompanyRegister'");
    view2131297143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCompanyRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.tv_right = null;

    // Each listener is detached before its reference is dropped, so the views no longer point back
    // at the activity.
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131297147.setOnClickListener(null);
    view2131297147 = null;
    view2131297143.setOnClickListener(null);
    view2131297143 = null;

    super.unbind();
  }
}
