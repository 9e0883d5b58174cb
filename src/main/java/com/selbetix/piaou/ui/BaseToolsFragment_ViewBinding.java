/*
 * Binds a fragment's optional toolbar and empty-state text view from a root view, and clears them
 * again on unbind; a second unbind throws.
 */
package com.selbetix.piaou.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.widget.toolbar.PuToolBar;

public class BaseToolsFragment_ViewBinding implements Unbinder {
  private BaseToolsFragment target;

  public BaseToolsFragment_ViewBinding(BaseToolsFragment target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout has no such id, so the fragment must
    // cope with either view being absent.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", PuToolBar.class);
    target.emptyText = Utils.findOptionalViewAsType(source, R.id.text_empty, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseToolsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emptyText = null;
  }
}
