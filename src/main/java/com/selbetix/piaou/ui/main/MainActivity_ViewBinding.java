/*
 * Wires MainActivity to its layout. The constructor finds the view pager, bottom box, main content
 * and the two guide panels in the source view and stores them in the activity's fields. It then
 * attaches click listeners that forward taps on the two guide-done buttons and the new-transaction
 * button to the matching activity methods. The listener views are kept here so that unbind can
 * detach them. Unbind may run only once, and afterwards the activity's bound fields are null.
 */
package com.selbetix.piaou.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.bottom.BottomBox;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View conversationGuideDoneView;

  private View transactionGuideDoneView;

  private View fabNewTransactionView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws when the id is not in the layout instead of returning null, so a
    // missing view fails at bind time rather than later on first use.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mian_view_pager, "field 'viewPager'", ViewPager.class);
    target.bottomBox = Utils.findRequiredViewAsType(source, R.id.bottom_box, "field 'bottomBox'", BottomBox.class);
    target.mainContent = Utils.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.conversationGuidePanel = Utils.findRequiredView(source, R.id.conversation_guide_panel, "field 'conversationGuidePanel'");
    target.transactionGuidePanel = Utils.findRequiredView(source, R.id.transaction_guide_panel, "field 'transactionGuidePanel'");
    View view;
    view = Utils.findRequiredView(source, R.id.conversation_guide_done, "method 'clickConversationGuideDone'");
    conversationGuideDoneView = view;
    // The debouncing listener ignores a tap that arrives while a previous tap is still being
    // handled, so a quick double tap calls the activity method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConversationGuideDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.transaction_guide_done, "method 'clickTransactionGuideDone'");
    transactionGuideDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTransactionGuideDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_new_transaction, "method 'clickFabNewTransaction'");
    fabNewTransactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFabNewTransaction();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomBox = null;
    target.mainContent = null;
    target.conversationGuidePanel = null;
    target.transactionGuidePanel = null;

    // Each listener captures the activity, so removing it stops the button from keeping the
    // activity reachable after unbind.
    conversationGuideDoneView.setOnClickListener(null);
    conversationGuideDoneView = null;
    transactionGuideDoneView.setOnClickListener(null);
    transactionGuideDoneView = null;
    fabNewTransactionView.setOnClickListener(null);
    fabNewTransactionView = null;

    // The parent binding's fields are released last, after this class has cleared its own.
    super.unbind();
  }
}
