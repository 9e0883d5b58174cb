/*
 * Binds GroupMembersActivity's views with ButterKnife. Four typed fields and the search box are
 * found in the source view. location_text gets a debounced click listener that calls
 * clickLocationText. search_box gets a touch listener that returns the result of touchSearchBox.
 * Both of these views are kept here so that unbind can remove their listeners. unbind throws if
 * the bindings were already cleared.
 */
package com.selbetix.piaou.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class GroupMembersActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GroupMembersActivity target;

  private View view2131297157;

  private View view2131297508;

  public GroupMembersActivity_ViewBinding(GroupMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupMembersActivity_ViewBinding(final GroupMembersActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    // location_text is both a field and a click target, so it is found untyped for the listener
    // and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.location_text, "field 'locationText' and method 'clickLocationText'");
    target.locationText = Utils.castView(view, R.id.location_text, "field 'locationText'", TextView.class);
    view2131297157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationText();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_box, "field 'searchBox' and method 'touchSearchBox'");
    target.searchBox = view;
    view2131297508 = view;
    // This is a plain OnTouchListener without debouncing, so every touch event reaches
    // touchSearchBox, and its return value decides whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchSearchBox();
      }
    });
  }

  @Override
  public void unbind() {
    GroupMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.recyclerView = null;
    target.toolbarRightText = null;
    target.locationText = null;
    target.searchBox = null;

    view2131297157.setOnClickListener(null);
    view2131297157 = null;
    // The touch listener is cleared with setOnTouchListener, the same way it was set.
    view2131297508.setOnTouchListener(null);
    view2131297508 = null;

    super.unbind();
  }
}
