/*
 * Binds the certification screen's views into the activity's fields and sends clicks on the close
 * and commit views to its handlers; unbind undoes all of it. Each lookup is required, so
 * Butterknife throws if a view is missing or has the wrong type, and unbind may run only once.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class RegisterCertificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RegisterCertificationActivity target;

  private View boundCloseView;

  private View boundCommitView;

  /**
   * Uses the window's decor view as the root, so views are searched across the whole window
   * content.
   */
  public RegisterCertificationActivity_ViewBinding(RegisterCertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterCertificationActivity_ViewBinding(final RegisterCertificationActivity target,
      View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'clickClose'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    boundCloseView = view;
    // The debouncing listener lets through only one click per frame, so a fast double tap does not
    // call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose(p0);
      }
    });
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.cardNumberEdit = Utils.findRequiredViewAsType(source, R.id.card_number_edit, "field 'cardNumberEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    boundCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton(p0);
      }
    });
    target.ivAddIDFront = Utils.findRequiredViewAsType(source, R.id.iv_add_ID_front, "field 'ivAddIDFront'", ImageView.class);
    target.ivAddIDBack = Utils.findRequiredViewAsType(source, R.id.iv_add_ID_back, "field 'ivAddIDBack'", ImageView.class);
    // tv_right is bound as a field only; no click handler is attached to it here.
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterCertificationActivity target = this.target;
    // unbind can run once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.top_bar = null;
    target.nameEdit = null;
    target.cardNumberEdit = null;
    target.commitButton = null;
    target.ivAddIDFront = null;
    target.ivAddIDBack = null;
    target.tv_right = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer keep it alive.
    boundCloseView.setOnClickListener(null);
    boundCloseView = null;
    boundCommitView.setOnClickListener(null);
    boundCommitView = null;

    // The base bindings are released after this class's own.
    super.unbind();
  }
}
