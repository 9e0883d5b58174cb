/*
 * Binds CompanyInformationActivity's views by id on top of the base activity's bindings, and sends
 * clicks on the close, right, commit, city and capital views to the activity's click methods. Each
 * clickable view is kept in a field, so unbind can clear the view fields, remove those listeners
 * and then call the superclass unbind.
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

public class CompanyInformationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CompanyInformationActivity target;

  /**
   * Held only so that unbind can detach this view's click listener; the same holds for the four
   * fields below.
   */
  private View view2131297071;

  private View view2131297788;

  private View view2131296636;

  private View view2131297455;

  private View view2131297454;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout.
   */
  public CompanyInformationActivity_ViewBinding(CompanyInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyInformationActivity_ViewBinding(final CompanyInformationActivity target,
      View source) {
    // The superclass binds its own views before this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw with the quoted description if the id is missing, so every view
    // listed here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'clickClose'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view2131297071 = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not run clickClose
    // twice; the other listeners behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'clickRight'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    view2131297788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommit'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommit(p0);
      }
    });
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.companyNameEdit = Utils.findRequiredViewAsType(source, R.id.company_name_edit, "field 'companyNameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_city_edit, "field 'registerCityEdit' and method 'clickRegisterCity'");
    target.registerCityEdit = Utils.castView(view, R.id.register_city_edit, "field 'registerCityEdit'", TextView.class);
    view2131297455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegisterCity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_capital_edit, "field 'registerCapitalEdit' and method 'clickRegisterCapital'");
    target.registerCapitalEdit = Utils.castView(view, R.id.register_capital_edit, "field 'registerCapitalEdit'", TextView.class);
    view2131297454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegisterCapital(p0);
      }
    });
    target.ivAddLicense = Utils.findRequiredViewAsType(source, R.id.iv_add_license, "field 'ivAddLicense'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompanyInformationActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.tv_right = null;
    target.tv_title = null;
    target.commitButton = null;
    target.codeEdit = null;
    target.companyNameEdit = null;
    target.registerCityEdit = null;
    target.registerCapitalEdit = null;
    target.ivAddLicense = null;

    // Removing the listeners stops the views from reaching the activity through these callbacks.
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131297788.setOnClickListener(null);
    view2131297788 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131297455.setOnClickListener(null);
    view2131297455 = null;
    view2131297454.setOnClickListener(null);
    view2131297454 = null;

    // The base bindings are released last, after this class's own.
    super.unbind();
  }
}
