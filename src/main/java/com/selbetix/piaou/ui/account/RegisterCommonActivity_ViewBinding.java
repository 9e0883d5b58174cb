/*
 * Looks up the shared registration screen's views, puts them in the activity's fields and sends
 * clicks on six views to its handlers; unbind reverses this. Every lookup is required, so the
 * layout must hold each id with the expected type or construction throws. The activity's initView
 * relies on every field being set here.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.view.CountDownTextView;

public class RegisterCommonActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterCommonActivity target;

  /**
   * One field for each view that gets a listener, kept so unbind can remove it.
   */
  private View boundCloseView;

  private View boundRightView;

  private View boundClearIconView;

  private View boundSmsView;

  private View boundCommitView;

  private View boundProtocolView;

  public RegisterCommonActivity_ViewBinding(RegisterCommonActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterCommonActivity_ViewBinding(final RegisterCommonActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'clickClose'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    boundCloseView = view;
    // Debounced so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose(p0);
      }
    });
    // tv_right also acts as the login link: a click on it runs clickLogin.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'clickLogin'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    boundRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin(p0);
      }
    });
    // Views without handlers are looked up and cast in one step.
    target.check_box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check_box'", CheckBox.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.phoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_number_edit, "field 'phoneNumberEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_input_icon, "field 'clearInputIcon' and method 'clickClearInputIcon'");
    target.clearInputIcon = Utils.castView(view, R.id.clear_input_icon, "field 'clearInputIcon'", ImageView.class);
    boundClearIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClearInputIcon(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_verification_code, "field 'smsVerificationCode' and method 'clickSmsVerificationCode'");
    target.smsVerificationCode = Utils.castView(view, R.id.sms_verification_code, "field 'smsVerificationCode'", CountDownTextView.class);
    boundSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSmsVerificationCode(p0);
      }
    });
    target.verifyEdit = Utils.findRequiredViewAsType(source, R.id.verify_edit, "field 'verifyEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    boundCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton(p0);
      }
    });
    // The agreement text is bound for its click only; the activity has no field for it, so unbind
    // only removes its listener.
    view = Utils.findRequiredView(source, R.id.txt_protocol, "method 'clickTxtProtocol'");
    boundProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTxtProtocol(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterCommonActivity target = this.target;
    // unbind can run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's null checks on clearInputIcon, smsVerificationCode and
    // commitButton see null.
    target.iv_close = null;
    target.tv_right = null;
    target.check_box = null;
    target.tv_title = null;
    target.phoneNumberEdit = null;
    target.clearInputIcon = null;
    target.smsVerificationCode = null;
    target.verifyEdit = null;
    target.commitButton = null;

    // Removing each listener stops the views from holding on to the activity.
    boundCloseView.setOnClickListener(null);
    boundCloseView = null;
    boundRightView.setOnClickListener(null);
    boundRightView = null;
    boundClearIconView.setOnClickListener(null);
    boundClearIconView = null;
    boundSmsView.setOnClickListener(null);
    boundSmsView = null;
    boundCommitView.setOnClickListener(null);
    boundCommitView = null;
    boundProtocolView.setOnClickListener(null);
    boundProtocolView = null;

    // The base bindings are released last.
    super.unbind();
  }
}
