/*
 * Butter Knife binding that assigns emoticonsKeyBoard and sends debounced clicks on R.id.content
 * to clickContent. unbind clears the field and the listener, and it can run only once.
 */
package com.selbetix.piaou.ui.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.CommonKeyBoard;

public class KeyboardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private KeyboardActivity target;

  private View view2131296659;

  public KeyboardActivity_ViewBinding(KeyboardActivity target) {
    // Uses the window's decor view as the root for looking up views.
    this(target, target.getWindow().getDecorView());
  }

  public KeyboardActivity_ViewBinding(final KeyboardActivity target, View source) {
    super(target, source);

    this.target = target;

    target.emoticonsKeyBoard = Utils.findRequiredViewAsType(source, R.id.emoticons_keyboard, "field 'emoticonsKeyBoard'", CommonKeyBoard.class);
    view2131296659 = Utils.findRequiredView(source, R.id.content, "method 'clickContent'");
    view2131296659.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
  }

  @Override
  public void unbind() {
    KeyboardActivity target = this.target;
    // A second call to unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emoticonsKeyBoard = null;

    // Removing the listener stops a later click from reaching an activity that has been unbound.
    view2131296659.setOnClickListener(null);
    view2131296659 = null;

    super.unbind();
  }
}
