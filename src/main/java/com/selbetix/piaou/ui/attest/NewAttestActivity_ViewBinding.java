/*
 * Assigns NewAttestActivity's annotated fields from views in its layout and routes commit-button
 * clicks to clickCommitButton. unbind reverses every assignment, so the activity no longer holds
 * the views.
 */
package com.selbetix.piaou.ui.attest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class NewAttestActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewAttestActivity target;

  private View commitButtonView;

  public NewAttestActivity_ViewBinding(NewAttestActivity target) {
    // With no explicit source view, lookups run against the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewAttestActivity_ViewBinding(final NewAttestActivity target, View source) {
    super(target, source);

    this.target = target;

    target.attestIcon = Utils.findRequiredViewAsType(source, R.id.attest_icon, "field 'attestIcon'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.reupload = Utils.findRequiredViewAsType(source, R.id.reupload, "field 'reupload'", TextView.class);
    View view;
    // Looked up as a plain View first because this one view is both the commitButton field and the
    // click target. It is also kept in commitButtonView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    commitButtonView = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps before they reach
    // clickCommitButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton(p0);
      }
    });
    target.resultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'resultText'", TextView.class);
    target.license = Utils.findRequiredView(source, R.id.license, "field 'license'");
  }

  @Override
  public void unbind() {
    NewAttestActivity target = this.target;
    // A second unbind call fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attestIcon = null;
    target.image = null;
    target.reupload = null;
    target.commitButton = null;
    target.resultText = null;
    target.license = null;

    commitButtonView.setOnClickListener(null);
    commitButtonView = null;

    super.unbind();
  }
}
