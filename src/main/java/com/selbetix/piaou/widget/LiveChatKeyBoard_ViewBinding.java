/*
 * Binds a debounced click on the source view (by default the keyboard itself) to
 * LiveChatKeyBoard.reset, and removes that listener on unbind.
 */
package com.selbetix.piaou.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class LiveChatKeyBoard_ViewBinding implements Unbinder {
  private LiveChatKeyBoard target;

  private View viewSource;

  public LiveChatKeyBoard_ViewBinding(LiveChatKeyBoard target) {
    this(target, target);
  }

  public LiveChatKeyBoard_ViewBinding(final LiveChatKeyBoard target, View source) {
    this.target = target;

    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
  }

  @Override
  public void unbind() {
    LiveChatKeyBoard target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
