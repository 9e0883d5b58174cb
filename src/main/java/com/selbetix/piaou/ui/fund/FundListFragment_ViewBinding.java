/*
 * Binds FundListFragment to its inflated layout: the constructor looks up required views by id,
 * assigns them to the fragment's fields and routes clicks on the empty image and the promo open
 * and close controls to the fragment's handler methods. The views that have listeners are kept
 * here so unbind can detach them. unbind clears the fragment fields and the listeners, then runs
 * the base class unbind, and it must be called only once.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class FundListFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  /**
   * Non-null between the constructor and unbind; unbind tests it to detect a second call.
   */
  private FundListFragment target;

  private View view2131296769;

  private View view2131297298;

  private View view2131296617;

  /**
   * findRequiredView and findRequiredViewAsType fail on a missing id or wrong view type, naming
   * the field or method in the message.
   */
  public FundListFragment_ViewBinding(final FundListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.fundCooperateBox = Utils.findRequiredView(source, R.id.fund_cooperate_box, "field 'fundCooperateBox'");
    view = Utils.findRequiredView(source, R.id.empty_image_view, "field 'emptyImageView' and method 'clickEmptyImageView'");
    target.emptyImageView = view;
    view2131296769 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap runs the handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmptyImageView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_fund_cooperate_ad, "method 'clickOpenFundCooperateAd'");
    view2131297298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpenFundCooperateAd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_fund_cooperate_ad, "method 'clickCloseFundCooperateAd'");
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseFundCooperateAd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FundListFragment target = this.target;
    // A second unbind call throws instead of silently running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.fundCooperateBox = null;
    target.emptyImageView = null;

    // Listeners are removed so the views no longer hold references to the fragment.
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131297298.setOnClickListener(null);
    view2131297298 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;

    // The base class cleanup runs last, after this class has released its own references.
    super.unbind();
  }
}
