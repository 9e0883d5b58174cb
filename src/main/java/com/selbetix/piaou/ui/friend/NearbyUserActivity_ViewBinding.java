/*
 * Connects NearbyUserActivity's checkbox, refresh list and location tip to their views by id, and
 * sets all three back to null on unbind. The activity's delayed and bus callbacks test these
 * fields for null because they can run after unbind. Every lookup is required, so a missing id
 * fails at bind time rather than on first use.
 */
package com.selbetix.piaou.ui.friend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class NearbyUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NearbyUserActivity target;

  @UiThread
  public NearbyUserActivity_ViewBinding(NearbyUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearbyUserActivity_ViewBinding(NearbyUserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.showCompanyData = Utils.findRequiredViewAsType(source, R.id.show_company_data, "field 'showCompanyData'", CheckBox.class);
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.getLocationTip = Utils.findRequiredViewAsType(source, R.id.get_location_tip, "field 'getLocationTip'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyUserActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showCompanyData = null;
    target.refreshList = null;
    target.getLocationTip = null;

    super.unbind();
  }
}
