/*
 * Connects the password-setting screen's title, password field and undo view to views found in the
 * given source, and routes taps on the undo view to clickUndo. unbind reverses these steps and may
 * run only once; afterwards the activity's view fields are null.
 */
package com.selbetix.piaou.ui.purse.openpurse;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PursePasswordEditText;

public class SetPursePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetPursePasswordActivity target;

  private View viewUndo;

  /**
   * Views are looked up in the window's decor view, so the activity's content view has to be set
   * before this runs.
   */
  public SetPursePasswordActivity_ViewBinding(SetPursePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPursePasswordActivity_ViewBinding(final SetPursePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.set_purse_password_title, "field 'title'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.set_purse_password_edit, "field 'passwordEdit'", PursePasswordEditText.class);
    // The same undo view fills undoText and gets the click listener; it is also kept in viewUndo
    // so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.set_purse_password_undo, "field 'undoText' and method 'clickUndo'");
    target.undoText = Utils.castView(view, R.id.set_purse_password_undo, "field 'undoText'", TextView.class);
    viewUndo = view;
    // The debouncing listener ignores a tap that arrives while an earlier tap is still being
    // handled, so a double tap does not run clickUndo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUndo();
      }
    });
  }

  @Override
  public void unbind() {
    SetPursePasswordActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.passwordEdit = null;
    target.undoText = null;

    // Detaching the listener drops the path from the view back to the activity through the
    // anonymous listener.
    viewUndo.setOnClickListener(null);
    viewUndo = null;

    super.unbind();
  }
}
