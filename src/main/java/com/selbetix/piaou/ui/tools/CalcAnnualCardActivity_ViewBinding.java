/*
 * Binds CalcAnnualCardActivity's views by id from a root view, the window's decor view by default,
 * and sends commit button taps through a debouncing listener to clickCommitButton. unbind undoes
 * all of it and may be called only once.
 */
package com.selbetix.piaou.ui.tools;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class CalcAnnualCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CalcAnnualCardActivity target;

  private View commitButtonView;

  public CalcAnnualCardActivity_ViewBinding(CalcAnnualCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalcAnnualCardActivity_ViewBinding(final CalcAnnualCardActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, so the layout and these fields must change together.
    target.vipIntroduceTitle = Utils.findRequiredViewAsType(source, R.id.vip_introduce_title, "field 'vipIntroduceTitle'", TextView.class);
    target.vipIntroduceDesc = Utils.findRequiredViewAsType(source, R.id.vip_introduce_desc, "field 'vipIntroduceDesc'", TextView.class);
    target.payAmountText = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'payAmountText'", TextView.class);
    target.yearCount = Utils.findRequiredViewAsType(source, R.id.year_count, "field 'yearCount'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    // The raw view is kept so that unbind can detach its click listener.
    commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCommitButton(clicked);
      }
    });
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingText'", TextView.class);
  }

  @Override
  public void unbind() {
    CalcAnnualCardActivity target = this.target;
    // A second unbind fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipIntroduceTitle = null;
    target.vipIntroduceDesc = null;
    target.payAmountText = null;
    target.yearCount = null;
    target.commitButton = null;
    target.loadingText = null;

    // Detaching the listener stops taps that arrive after unbind from reaching an activity whose
    // fields are now null.
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;

    super.unbind();
  }
}
