/*
 * Binds CreateGroupActivity's views into its fields and routes clicks on the done button to
 * createGroup, then undoes both on unbind. The constructor looks up each view by id under a source
 * view, which by default is the window's decor view. Each view is required, so a layout lacking
 * one of the ids fails at bind time rather than leaving a field null. unbind can succeed only once
 * per binding.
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

public class CreateGroupActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreateGroupActivity target;

  /**
   * Kept so unbind can detach the click listener it installed; the other views are only referenced
   * through the target's fields.
   */
  private View createDoneView;

  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // Uses the whole window as the lookup root, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contactRecyclerView = Utils.findRequiredViewAsType(source, R.id.contact_recycler_view, "field 'contactRecyclerView'", IndexableRecyclerView.class);
    target.createFocusLayout = Utils.findRequiredViewAsType(source, R.id.create_focus_layout, "field 'createFocusLayout'", LinearLayout.class);
    target.createSearchInput = Utils.findRequiredViewAsType(source, R.id.create_search_input, "field 'createSearchInput'", SearchClearableEditText.class);
    target.groupContact = Utils.findRequiredViewAsType(source, R.id.group_contact, "field 'groupContact'", TextView.class);
    createDoneView = Utils.findRequiredView(source, R.id.create_done, "method 'createGroup'");
    // The debouncing listener drops a second click that arrives before the main loop runs again,
    // so a quick double tap calls createGroup only once.
    createDoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createGroup();
      }
    });
  }

  @Override
  public void unbind() {
    CreateGroupActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactRecyclerView = null;
    target.createFocusLayout = null;
    target.createSearchInput = null;
    target.groupContact = null;

    // Removes the listener first so the anonymous class stops holding the activity through the
    // view.
    createDoneView.setOnClickListener(null);
    createDoneView = null;

    // The superclass clears its own bindings last, after this subclass has released everything it
    // added.
    super.unbind();
  }
}
