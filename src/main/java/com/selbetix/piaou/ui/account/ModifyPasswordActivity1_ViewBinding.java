/*
 * Finds the five views this screen needs in the layout and assigns them to the activity's fields.
 * unbind sets those fields back to null. The base binding handles the views shared with the parent
 * class.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.view.CountDownTextView;

public class ModifyPasswordActivity1_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyPasswordActivity1 target;

  /**
   * Uses the window's decor view as the root to search for the views.
   */
  public ModifyPasswordActivity1_ViewBinding(ModifyPasswordActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswordActivity1_ViewBinding(ModifyPasswordActivity1 target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if a view is missing or of the wrong type; the quoted field
    // name is used in that error message.
    target.smsVerificationCode = Utils.findRequiredViewAsType(source, R.id.sms_verification_code, "field 'smsVerificationCode'", CountDownTextView.class);
    target.voiceVerificationCode = Utils.findRequiredViewAsType(source, R.id.voice_verification_code, "field 'voiceVerificationCode'", CountDownTextView.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEdit'", EditText.class);
    target.verifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCodeEdit'", EditText.class);
    target.commitButton = Utils.findRequiredViewAsType(source, R.id.commit_button, "field 'commitButton'", Button.class);
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity1 target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smsVerificationCode = null;
    target.voiceVerificationCode = null;
    target.phoneEdit = null;
    target.verifyCodeEdit = null;
    target.commitButton = null;

    // Own fields are cleared first, then the base class's bindings.
    super.unbind();
  }
}
