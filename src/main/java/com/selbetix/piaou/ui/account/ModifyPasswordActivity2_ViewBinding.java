/*
 * Finds the two password fields and the commit button in the layout and assigns them to the
 * activity's fields; unbind sets them back to null. Shared views are bound by the base class.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class ModifyPasswordActivity2_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyPasswordActivity2 target;

  /**
   * Searches for the views from the window's decor view.
   */
  public ModifyPasswordActivity2_ViewBinding(ModifyPasswordActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswordActivity2_ViewBinding(ModifyPasswordActivity2 target, View source) {
    super(target, source);

    this.target = target;

    // A missing view or one of the wrong type makes this fail, naming the field in the message.
    target.passwordEdit1 = Utils.findRequiredViewAsType(source, R.id.password1, "field 'passwordEdit1'", EditText.class);
    target.passwordEdit2 = Utils.findRequiredViewAsType(source, R.id.password2, "field 'passwordEdit2'", EditText.class);
    target.commitButton = Utils.findRequiredViewAsType(source, R.id.commit_button, "field 'commitButton'", Button.class);
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity2 target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEdit1 = null;
    target.passwordEdit2 = null;
    target.commitButton = null;

    super.unbind();
  }
}
