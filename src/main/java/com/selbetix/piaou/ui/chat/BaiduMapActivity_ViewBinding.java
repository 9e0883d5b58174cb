/*
 * Connects BaiduMapActivity's view fields to the layout, and its retry view's clicks to
 * clickRetry. unbind clears those fields and the click listener. The superclass binds
 * BaseActivity's own views, and the last step of unbind hands back to it.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class BaiduMapActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaiduMapActivity target;

  private View viewRetry;

  public BaiduMapActivity_ViewBinding(BaiduMapActivity target) {
    // Binds against the window's decor view, so the fields can be found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BaiduMapActivity_ViewBinding(final BaiduMapActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails if the id is missing or of the wrong type, instead of leaving the field
    // null.
    target.stateText = Utils.findRequiredViewAsType(source, R.id.baidu_map_state, "field 'stateText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.baidu_map_address, "field 'addressText'", TextView.class);
    target.coordinateText = Utils.findRequiredViewAsType(source, R.id.baidu_map_coordinate, "field 'coordinateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.baidu_map_retry, "field 'retryButton' and method 'clickRetry'");
    target.retryButton = view;
    // The same view is kept separately so unbind can remove its click listener after the target's
    // field is cleared.
    viewRetry = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two location
    // attempts at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    BaiduMapActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateText = null;
    target.addressText = null;
    target.coordinateText = null;
    target.retryButton = null;

    // Removing the listener drops the view's reference to this binding, which in turn holds the
    // activity.
    viewRetry.setOnClickListener(null);
    viewRetry = null;

    super.unbind();
  }
}
