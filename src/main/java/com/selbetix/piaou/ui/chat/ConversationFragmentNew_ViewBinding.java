package com.selbetix.piaou.ui.chat;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;

/**
 * Binds the fragment's header, tab and pager views to the inflated layout, and clears them again
 * on unbind.
 */
public class ConversationFragmentNew_ViewBinding extends BaseToolsFragment_ViewBinding {
  private ConversationFragmentNew target;

  public ConversationFragmentNew_ViewBinding(ConversationFragmentNew target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from the layout or has another view type.
    target.rl_add = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rl_add'", RelativeLayout.class);
    target.rl_contact = Utils.findRequiredViewAsType(source, R.id.rl_contact, "field 'rl_contact'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.helper_unread_state = Utils.findRequiredViewAsType(source, R.id.helper_unread_state, "field 'helper_unread_state'", TextView.class);
  }

  @Override
  public void unbind() {
    ConversationFragmentNew target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the fragment keeps no views of a destroyed layout. The base
    // class is unbound last.
    target.rl_add = null;
    target.rl_contact = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.helper_unread_state = null;

    super.unbind();
  }
}
