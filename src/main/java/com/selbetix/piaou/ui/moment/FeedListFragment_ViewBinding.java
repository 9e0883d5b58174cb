/*
 * Connects FeedListFragment's view fields and click methods to the inflated layout: each required
 * view is looked up by id, cast where a typed field needs it, and click listeners forward to
 * clickPreCondition1, clickPreCondition2 and clickNewFeed. unbind nulls the fields and listeners
 * and may only run once.
 */
package com.selbetix.piaou.ui.moment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class FeedListFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private FeedListFragment target;
  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view2131297358;
  private View view2131297359;
  private View view2131296830;

  public FeedListFragment_ViewBinding(final FeedListFragment target, View source) {
    // The base class binds its own views before this class fills the target's fields.
    super(target, source);
    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.noticeNewUser = Utils.findRequiredView(source, R.id.notice_new_user, "field 'noticeNewUser'");
    View view;
    // One view serves both the CheckBox field and the click method, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.pre_condition_1, "field 'preCondition1' and method 'clickPreCondition1'");
    target.preCondition1 = Utils.castView(view, R.id.pre_condition_1, "field 'preCondition1'", CheckBox.class);
    view2131297358 = view;
    // DebouncingOnClickListener calls doClick, which forwards the click to the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreCondition1();
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_condition_2, "field 'preCondition2' and method 'clickPreCondition2'");
    target.preCondition2 = Utils.castView(view, R.id.pre_condition_2, "field 'preCondition2'", CheckBox.class);
    view2131297359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreCondition2();
      }
    });
    target.noticeNewUserAvatar = Utils.findRequiredViewAsType(source, R.id.notice_new_user_avatar, "field 'noticeNewUserAvatar'", ImageView.class);
    target.noticeNewUserName = Utils.findRequiredViewAsType(source, R.id.notice_new_user_name, "field 'noticeNewUserName'", TextView.class);
    target.feedProvinceNameMenu = Utils.findRequiredView(source, R.id.feed_prev_name_menu, "field 'feedProvinceNameMenu'");
    target.feedProvinceNameTextView = Utils.findRequiredViewAsType(source, R.id.feed_prev_name_text, "field 'feedProvinceNameTextView'", TextView.class);
    // The new-feed button has only a click method and no field.
    view = Utils.findRequiredView(source, R.id.fab_new_feed, "method 'clickNewFeed'");
    view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNewFeed();
      }
    });
  }

  @Override
  public void unbind() {
    FeedListFragment target = this.target;
    // A second unbind throws IllegalStateException, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.noticeNewUser = null;
    target.preCondition1 = null;
    target.preCondition2 = null;
    target.noticeNewUserAvatar = null;
    target.noticeNewUserName = null;
    target.feedProvinceNameMenu = null;
    target.feedProvinceNameTextView = null;

    // Removing the listeners drops the references the anonymous listeners hold to the fragment.
    view2131297358.setOnClickListener(null);
    view2131297358 = null;
    view2131297359.setOnClickListener(null);
    view2131297359 = null;
    view2131296830.setOnClickListener(null);
    view2131296830 = null;

    super.unbind();
  }
}
