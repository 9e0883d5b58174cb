/*
 * Connects GroupDelUserActivity's fields to views in its layout, routes clicks on create_done to
 * createGroup, and undoes all of it in unbind. The one-argument constructor looks views up in the
 * activity's decor view; the two-argument one takes any root view. Every lookup is required, so a
 * layout missing one of these ids fails at bind time rather than on first use.
 */
package com.selbetix.piaou.ui.friend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

public class GroupDelUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GroupDelUserActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View createDoneView;

  @UiThread
  public GroupDelUserActivity_ViewBinding(GroupDelUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDelUserActivity_ViewBinding(final GroupDelUserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contactRecyclerView = Utils.findRequiredViewAsType(source, R.id.contact_recycler_view, "field 'contactRecyclerView'", IndexableRecyclerView.class);
    target.createFocusLayout = Utils.findRequiredViewAsType(source, R.id.create_focus_layout, "field 'createFocusLayout'", LinearLayout.class);
    target.createSearchInput = Utils.findRequiredViewAsType(source, R.id.create_search_input, "field 'createSearchInput'", SearchClearableEditText.class);
    target.groupContact = Utils.findRequiredViewAsType(source, R.id.group_contact, "field 'groupContact'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.create_done, "method 'createGroup'");
    createDoneView = view;
    // The debouncing listener ignores repeat taps arriving before the first has been handled, so a
    // quick double tap reaches createGroup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createGroup();
      }
    });
  }

  @Override
  public void unbind() {
    GroupDelUserActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactRecyclerView = null;
    target.createFocusLayout = null;
    target.createSearchInput = null;
    target.groupContact = null;

    createDoneView.setOnClickListener(null);
    createDoneView = null;

    super.unbind();
  }
}
