/*
 * Binds HomeFragment's circle menu, circle name label, pager and tab layout from the inflated
 * layout after the parent binding has run, and clears the same four fields on unbind.
 */
package com.selbetix.piaou.ui.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;

public class HomeFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    // The circle menu is bound as a plain View, while the other three go through
    // findRequiredViewAsType, which also casts the view to the given class.
    target.feedProvinceNameMenu = Utils.findRequiredView(source, R.id.feed_prev_name_menu, "field 'feedProvinceNameMenu'");
    target.feedProvinceNameTextView = Utils.findRequiredViewAsType(source, R.id.feed_prev_name_text, "field 'feedProvinceNameTextView'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedProvinceNameMenu = null;
    target.feedProvinceNameTextView = null;
    target.viewPager = null;
    target.tabLayout = null;

    super.unbind();
  }
}
