/*
 * Binds GroupAddUserActivity's views into its fields and routes clicks on the done button to
 * createGroup, then undoes both on unbind. The ids match those of CreateGroupActivity's binding
 * because GroupAddUserActivity inflates the same activity_create_group layout. Each view is
 * required, so a missing id fails when the binding is created. unbind can succeed only once.
 */
package com.selbetix.piaou.ui.friend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

public class GroupAddUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GroupAddUserActivity target;

  /**
   * Kept so unbind can remove the click listener; the other views are released through the
   * target's fields.
   */
  private View createDoneView;

  public GroupAddUserActivity_ViewBinding(GroupAddUserActivity target) {
    // Uses the whole window as the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public GroupAddUserActivity_ViewBinding(final GroupAddUserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contactRecyclerView = Utils.findRequiredViewAsType(source, R.id.contact_recycler_view, "field 'contactRecyclerView'", IndexableRecyclerView.class);
    target.createFocusLayout = Utils.findRequiredViewAsType(source, R.id.create_focus_layout, "field 'createFocusLayout'", LinearLayout.class);
    target.createSearchInput = Utils.findRequiredViewAsType(source, R.id.create_search_input, "field 'createSearchInput'", SearchClearableEditText.class);
    target.groupContact = Utils.findRequiredViewAsType(source, R.id.group_contact, "field 'groupContact'", TextView.class);
    createDoneView = Utils.findRequiredView(source, R.id.create_done, "method 'createGroup'");
    // The debouncing listener drops repeat clicks that arrive before the main loop runs again, so
    // a quick double tap submits one add request, not two.
    createDoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createGroup();
      }
    });
  }

  @Override
  public void unbind() {
    GroupAddUserActivity target = this.target;
    // A repeated unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactRecyclerView = null;
    target.createFocusLayout = null;
    target.createSearchInput = null;
    target.groupContact = null;

    // Detaches the listener so the anonymous class no longer keeps the activity reachable through
    // the view, then drops the view reference itself.
    createDoneView.setOnClickListener(null);
    createDoneView = null;

    // The superclass releases its own bindings after this subclass has cleared everything it
    // added.
    super.unbind();
  }
}
