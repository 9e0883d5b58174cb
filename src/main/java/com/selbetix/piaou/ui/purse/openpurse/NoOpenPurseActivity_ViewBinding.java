package com.selbetix.piaou.ui.purse.openpurse;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class NoOpenPurseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NoOpenPurseActivity target;

  private View viewOpen;

  public NoOpenPurseActivity_ViewBinding(NoOpenPurseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoOpenPurseActivity_ViewBinding(final NoOpenPurseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.no_open_purse_open, "method 'clickOpen'");
    viewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpen();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOpen.setOnClickListener(null);
    viewOpen = null;

    super.unbind();
  }
}
