/*
 * Binds the customer edit screen. Seven views are found by id and assigned to the activity's
 * package-private fields. The commit button and the background container get debouncing click
 * listeners that call the activity's handlers. The two clickable views are kept here so unbind can
 * remove their listeners and clear every field it set.
 */
package com.selbetix.piaou.ui.crm;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class CrmModifyCustomerInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CrmModifyCustomerInfoActivity target;

  private View view2131296636;

  private View view2131296658;

  public CrmModifyCustomerInfoActivity_ViewBinding(CrmModifyCustomerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CrmModifyCustomerInfoActivity_ViewBinding(final CrmModifyCustomerInfoActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.professionEdit = Utils.findRequiredViewAsType(source, R.id.profession, "field 'professionEdit'", EditText.class);
    target.customerNameEdit = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerNameEdit'", EditText.class);
    target.phoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumberEdit'", EditText.class);
    target.phoneNumberEdit2 = Utils.findRequiredViewAsType(source, R.id.phone_number_2, "field 'phoneNumberEdit2'", EditText.class);
    target.companyNameEdit = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameEdit'", EditText.class);
    target.companyAddressEdit = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'companyAddressEdit'", EditText.class);
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.gender, "field 'genderSpinner'", Spinner.class);
    View view;
    // This view is only a click target, so it is not cast or stored on the activity, only kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.commit_button, "method 'clickCommitButton'");
    view2131296636 = view;
    // The debouncing listener ignores clicks that come right after a handled one, so a quick
    // double tap does not submit the customer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.container, "method 'clickContainer'");
    view2131296658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContainer();
      }
    });
  }

  @Override
  public void unbind() {
    CrmModifyCustomerInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.professionEdit = null;
    target.customerNameEdit = null;
    target.phoneNumberEdit = null;
    target.phoneNumberEdit2 = null;
    target.companyNameEdit = null;
    target.companyAddressEdit = null;
    target.genderSpinner = null;

    // Detaching the listeners releases the anonymous classes, each of which holds the activity.
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296658.setOnClickListener(null);
    view2131296658 = null;

    super.unbind();
  }
}
