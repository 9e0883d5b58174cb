/*
 * Wires the customer list screen to its layout. The constructor finds the refresh list, search
 * box, two check boxes and status panel by id and stores them in the activity's fields. It also
 * attaches debouncing click listeners that forward taps to the activity's handler methods. Each
 * view that gets a listener is also kept in a field here so unbind can detach it. unbind works
 * once; a second call throws.
 */
package com.selbetix.piaou.ui.crm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class CrmCustomerListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CrmCustomerListActivity target;

  private View view2131297060;

  private View view2131297061;

  private View view2131297509;

  private View view2131296624;

  /**
   * Uses the window's decor view as the search root, so every id can be anywhere in the activity's
   * view tree.
   */
  public CrmCustomerListActivity_ViewBinding(CrmCustomerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CrmCustomerListActivity_ViewBinding(final CrmCustomerListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEdit'", EditText.class);
    View view;
    // This view is both a field and a click target, so it is looked up once and then cast to
    // CheckBox; the description names both uses for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.is_history, "field 'isHistoryCheckBox' and method 'doHistoryButton'");
    target.isHistoryCheckBox = Utils.castView(view, R.id.is_history, "field 'isHistoryCheckBox'", CheckBox.class);
    view2131297060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doHistoryButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.is_new, "field 'isNewCheckBox' and method 'doNewestButton'");
    target.isNewCheckBox = Utils.castView(view, R.id.is_new, "field 'isNewCheckBox'", CheckBox.class);
    view2131297061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doNewestButton();
      }
    });
    target.statusPanel = Utils.findRequiredViewAsType(source, R.id.status_panel, "field 'statusPanel'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.search_button, "method 'clickSearchButton'");
    view2131297509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchButton();
      }
    });
    // Unlike the other handlers, clickToCollapse receives the clicked view itself.
    view = Utils.findRequiredView(source, R.id.collapse_view, "method 'clickToCollapse'");
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToCollapse(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CrmCustomerListActivity target = this.target;
    // Clearing target first marks the binding as released, so a repeat call finds null and throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.searchEdit = null;
    target.isHistoryCheckBox = null;
    target.isNewCheckBox = null;
    target.statusPanel = null;

    // Removing the listeners drops the anonymous classes, each of which holds a reference to the
    // activity.
    view2131297060.setOnClickListener(null);
    view2131297060 = null;
    view2131297061.setOnClickListener(null);
    view2131297061 = null;
    view2131297509.setOnClickListener(null);
    view2131297509 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;

    // The base class bindings are released last, after this class's own fields.
    super.unbind();
  }
}
