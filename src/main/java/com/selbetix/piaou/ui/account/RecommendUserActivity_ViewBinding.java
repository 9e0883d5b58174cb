/*
 * Binds RecommendUserActivity's recycler view field and sends debounced clicks on the enter button
 * to clickEnterButton, passing along the clicked view. unbind clears the field and the listener,
 * and it can run only once.
 */
package com.selbetix.piaou.ui.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class RecommendUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecommendUserActivity target;

  private View view2131296784;

  public RecommendUserActivity_ViewBinding(RecommendUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecommendUserActivity_ViewBinding(final RecommendUserActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The enter button is not stored on the activity. Only this binding keeps it, so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.enter_button, "method 'clickEnterButton'");
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnterButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendUserActivity target = this.target;
    // A repeated unbind throws instead of touching a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296784.setOnClickListener(null);
    view2131296784 = null;

    super.unbind();
  }
}
