/*
 * Binds the endorsement screen's five display views and two clickable buttons onto its activity,
 * and clears them again. The buttons get debounced click handlers that forward to the activity's
 * click methods. The button views are also kept privately so unbind can detach their listeners.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class EndorseInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind; used to reject a second unbind.
   */
  private EndorseInfoActivity target;

  private View relayListenedView;
  private View copyListenedView;

  /**
   * Looks up views under the window's decor view, so the content view must already be set.
   */
  public EndorseInfoActivity_ViewBinding(EndorseInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EndorseInfoActivity_ViewBinding(final EndorseInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required, so an id missing from the layout raises an error here, naming the
    // field in the message.
    target.endorseContent = Utils.findRequiredViewAsType(source, R.id.endorse_content, "field 'endorseContent'", LinearLayout.class);
    target.endorseAccountText = Utils.findRequiredViewAsType(source, R.id.endorse_account, "field 'endorseAccountText'", TextView.class);
    target.endorseNumber = Utils.findRequiredViewAsType(source, R.id.endorse_number, "field 'endorseNumber'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankNumber = Utils.findRequiredViewAsType(source, R.id.bank_number, "field 'bankNumber'", TextView.class);
    View view;
    // A single lookup supplies both the field and the listener target.
    view = Utils.findRequiredView(source, R.id.relay, "field 'relay' and method 'clickRelay'");
    target.relay = Utils.castView(view, R.id.relay, "field 'relay'", TextView.class);
    relayListenedView = view;
    // Rapid repeat taps are dropped before they reach clickRelay, so the image is not written
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRelay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy, "field 'copy' and method 'clickCopy'");
    target.copy = Utils.castView(view, R.id.copy, "field 'copy'", TextView.class);
    copyListenedView = view;
    // Same debounced pattern for the copy button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopy(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EndorseInfoActivity target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.endorseContent = null;
    target.endorseAccountText = null;
    target.endorseNumber = null;
    target.bankName = null;
    target.bankNumber = null;
    target.relay = null;
    target.copy = null;

    // Listeners are detached through the saved references after the activity fields are nulled,
    // and before the base binding is released.
    relayListenedView.setOnClickListener(null);
    relayListenedView = null;
    copyListenedView.setOnClickListener(null);
    copyListenedView = null;

    super.unbind();
  }
}
