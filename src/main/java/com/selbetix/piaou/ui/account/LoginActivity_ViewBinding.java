/*
 * Connects LoginActivity's views and click methods to the layout. The constructor looks up each
 * view by id and stores it in the activity's fields. It wraps each click method in a
 * DebouncingOnClickListener and keeps its own reference to each clickable view. unbind runs once:
 * it nulls the activity's fields, detaches the listeners, then calls the base unbind.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.view.CountDownTextView;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View ivCloseView;
  private View tvRightView;
  private View clearInputIconView;
  private View smsVerificationCodeView;
  private View commitButtonView;
  private View ivWechatView;

  /**
   * Binds against the window's decor view, so the layout must already be set when this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view has another
    // type; the description string names the field or method in that error.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'clickClose'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener suppresses rapid repeat clicks; performClick from the verify watcher
    // also goes through it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'clickRegister'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegister(p0);
      }
    });
    // Fields with no click method are found and cast in a single call.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.phoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_number_edit, "field 'phoneNumberEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_input_icon, "field 'clearInputIcon' and method 'clickClearInputIcon'");
    target.clearInputIcon = Utils.castView(view, R.id.clear_input_icon, "field 'clearInputIcon'", ImageView.class);
    clearInputIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClearInputIcon(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_verification_code, "field 'smsVerificationCode' and method 'clickSmsVerificationCode'");
    target.smsVerificationCode = Utils.castView(view, R.id.sms_verification_code, "field 'smsVerificationCode'", CountDownTextView.class);
    smsVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSmsVerificationCode(p0);
      }
    });
    target.verifyEdit = Utils.findRequiredViewAsType(source, R.id.verify_edit, "field 'verifyEdit'", EditText.class);
    target.invitationText = Utils.findRequiredViewAsType(source, R.id.invitation_text, "field 'invitationText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton(p0);
      }
    });
    // iv_wechat has a click method but no field, so only the listener is kept.
    view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'loginWeChat'");
    ivWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWeChat(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.tv_right = null;
    target.tv_title = null;
    target.phoneNumberEdit = null;
    target.clearInputIcon = null;
    target.smsVerificationCode = null;
    target.verifyEdit = null;
    target.invitationText = null;
    target.commitButton = null;

    // The listeners are detached so the views no longer reach the activity through them.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    clearInputIconView.setOnClickListener(null);
    clearInputIconView = null;
    smsVerificationCodeView.setOnClickListener(null);
    smsVerificationCodeView = null;
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
    ivWechatView.setOnClickListener(null);
    ivWechatView = null;

    super.unbind();
  }
}
