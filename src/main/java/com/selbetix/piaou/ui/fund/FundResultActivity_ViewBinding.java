/*
 * Connects the result page's two clickable views to its click methods and disconnects them again
 * on unbind. Each view is looked up as required under the given root and kept in a field so unbind
 * can clear its listener. Each view also gets a debouncing listener that forwards the click
 * together with the clicked view.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class FundResultActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FundResultActivity target;

  private View view2131296381;

  private View view2131297579;

  public FundResultActivity_ViewBinding(FundResultActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FundResultActivity_ViewBinding(final FundResultActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ask_customer_service, "method 'clickAskCustomerService'");
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAskCustomerService(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_fund_detail, "method 'clickShowFundDetail'");
    view2131297579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowFundDetail(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws because target has already been cleared.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131297579.setOnClickListener(null);
    view2131297579 = null;

    super.unbind();
  }
}
