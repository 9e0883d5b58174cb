/*
 * Connects EditPhoneActivity's fields and click handlers to the views in its layout, and undoes
 * this on unbind. Each clickable view is kept in its own field so that unbind can remove its
 * listener; the commit button has a listener but no activity field. Clicks pass through
 * DebouncingOnClickListener, which drops rapid repeat clicks, before reaching the activity's
 * handlers.
 */
package com.selbetix.piaou.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.view.CountDownTextView;

public class EditPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditPhoneActivity target;

  /**
   * Kept only so unbind can detach the listener set on it.
   */
  private View smsVerificationCodeView;

  private View voiceVerificationCodeView;

  private View commitButtonView;

  public EditPhoneActivity_ViewBinding(EditPhoneActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EditPhoneActivity_ViewBinding(final EditPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.currPhoneNumber = Utils.findRequiredViewAsType(source, R.id.curr_phone_number, "field 'currPhoneNumber'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler. The description string names both
    // for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.sms_verification_code, "field 'smsVerificationCode' and method 'clickSmsVerificationCode'");
    // castView fails if the view found is not a CountDownTextView.
    target.smsVerificationCode = Utils.castView(view, R.id.sms_verification_code, "field 'smsVerificationCode'", CountDownTextView.class);
    smsVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSmsVerificationCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_verification_code, "field 'voiceVerificationCode' and method 'clickVoiceVerificationCode'");
    target.voiceVerificationCode = Utils.castView(view, R.id.voice_verification_code, "field 'voiceVerificationCode'", CountDownTextView.class);
    voiceVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoiceVerificationCode();
      }
    });
    target.newPhone = Utils.findRequiredViewAsType(source, R.id.new_phone, "field 'newPhone'", EditText.class);
    target.verification = Utils.findRequiredViewAsType(source, R.id.verification, "field 'verification'", EditText.class);
    // Only a click handler is bound here, so the view is held just in this binding.
    view = Utils.findRequiredView(source, R.id.commit_button, "method 'clickCommitButton'");
    commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton();
      }
    });
  }

  @Override
  public void unbind() {
    EditPhoneActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currPhoneNumber = null;
    target.smsVerificationCode = null;
    target.voiceVerificationCode = null;
    target.newPhone = null;
    target.verification = null;

    // Listeners are removed so that later clicks no longer reach the released activity.
    smsVerificationCodeView.setOnClickListener(null);
    smsVerificationCodeView = null;
    voiceVerificationCodeView.setOnClickListener(null);
    voiceVerificationCodeView = null;
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;

    super.unbind();
  }
}
