/*
 * Connects TransactionDetailFragment's view fields to the views in its layout by resource ID and
 * disconnects them on unbind, with the base binding handling the inherited fields.
 */
package com.selbetix.piaou.ui.transaction;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.RippleSpreadView;

public class TransactionDetailFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  /**
   * Held only until unbind; null marks the bindings as cleared.
   */
  private TransactionDetailFragment target;

  public TransactionDetailFragment_ViewBinding(TransactionDetailFragment target, View source) {
    // The base binding runs first, so inherited fields are bound before this class's own.
    super(target, source);

    this.target = target;

    // Every lookup is required: a missing ID or a view of the wrong type throws, with the field
    // named in the message.
    target.bottomLeftButton = Utils.findRequiredViewAsType(source, R.id.bottom_left_button, "field 'bottomLeftButton'", TextView.class);
    target.bottomCenterButton = Utils.findRequiredViewAsType(source, R.id.bottom_center_button, "field 'bottomCenterButton'", TextView.class);
    target.bottomRightButton = Utils.findRequiredViewAsType(source, R.id.bottom_right_button, "field 'bottomRightButton'", TextView.class);
    target.bottomCall = Utils.findRequiredView(source, R.id.bottom_call, "field 'bottomCall'");
    target.bottomCallIcon = Utils.findRequiredView(source, R.id.bottom_call_icon, "field 'bottomCallIcon'");
    target.bottomCallNotice = Utils.findRequiredViewAsType(source, R.id.bottom_call_notice, "field 'bottomCallNotice'", TextView.class);
    target.bottomCallRippleView = Utils.findRequiredViewAsType(source, R.id.bottom_call_ripple_view, "field 'bottomCallRippleView'", RippleSpreadView.class);
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  @Override
  public void unbind() {
    TransactionDetailFragment target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these bound views are nulled; the toolbar menu views and data fields keep their values.
    target.bottomLeftButton = null;
    target.bottomCenterButton = null;
    target.bottomRightButton = null;
    target.bottomCall = null;
    target.bottomCallIcon = null;
    target.bottomCallNotice = null;
    target.bottomCallRippleView = null;
    target.refreshList = null;
    target.loading = null;

    // The base unbind runs last and clears the inherited bindings.
    super.unbind();
  }
}
