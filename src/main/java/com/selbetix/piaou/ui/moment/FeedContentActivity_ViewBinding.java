/*
 * Finds feed_text in the activity's view tree and stores it in feedText, then clears it again in
 * unbind. The one-argument constructor binds against the window's decor view. Base bindings are
 * set up first and released last.
 */
package com.selbetix.piaou.ui.moment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class FeedContentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedContentActivity target;

  public FeedContentActivity_ViewBinding(FeedContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedContentActivity_ViewBinding(FeedContentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedContentActivity target = this.target;
    // Setting target to null before clearing means a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedText = null;

    super.unbind();
  }
}
