/*
 * Binds the two edit fields of the company screen to their views and clears them again on unbind.
 */
package com.selbetix.piaou.ui.me;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class EditCompanyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditCompanyActivity target;

  public EditCompanyActivity_ViewBinding(EditCompanyActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the whole
    // activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public EditCompanyActivity_ViewBinding(EditCompanyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.companyNameEdit = Utils.findRequiredViewAsType(source, R.id.company_name_edit, "field 'companyNameEdit'", EditText.class);
    target.companyAddressEdit = Utils.findRequiredViewAsType(source, R.id.company_address_edit, "field 'companyAddressEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    EditCompanyActivity target = this.target;
    // A second unbind fails fast, because the target was dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyNameEdit = null;
    target.companyAddressEdit = null;

    super.unbind();
  }
}
