/*
 * Binds the listView of a PhoneContactsActivity to the view with id list, throwing if that view is
 * missing, and nulls the field on unbind.
 */
package com.selbetix.piaou.ui.friend;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class PhoneContactsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhoneContactsActivity target;

  public PhoneContactsActivity_ViewBinding(PhoneContactsActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneContactsActivity_ViewBinding(PhoneContactsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    PhoneContactsActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
