/*
 * Binds SignInOneActivity's annotated view fields by looking each id up in a source view, and
 * routes clicks on the qa view to clickQa through a debouncing listener. unbind reverses this only
 * once: it nulls every field, detaches the listener, then lets the base class clear its own
 * bindings, and a second call throws.
 */
package com.selbetix.piaou.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.view.CountDownTextView;

/**
 * Provides unbinding from the view in {@link SignInOneActivity}.
 */
public class SignInOneActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SignInOneActivity target;

  /**
   * Kept only so unbind can remove the click listener from the qa view.
   */
  private View view2131297401;

  @UiThread
  public SignInOneActivity_ViewBinding(SignInOneActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInOneActivity_ViewBinding(final SignInOneActivity target, View source) {
    // The base class binds its own fields before the ones declared here.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the source or the view has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'inputEdit'", EditText.class);
    target.invitationText = Utils.findRequiredViewAsType(source, R.id.invitation_text, "field 'invitationText'", EditText.class);
    target.clearInputIcon = Utils.findRequiredViewAsType(source, R.id.clear_input_icon, "field 'clearInputIcon'", ImageView.class);
    target.smsVerificationCode = Utils.findRequiredViewAsType(source, R.id.sms_verification_code, "field 'smsVerificationCode'", CountDownTextView.class);
    target.commitButton = Utils.findRequiredViewAsType(source, R.id.commit_button, "field 'commitButton'", TextView.class);
    target.license = Utils.findRequiredViewAsType(source, R.id.license, "field 'license'", TextView.class);
    // The qa view is fetched once as a plain View so the same instance can be cast into the field
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.qa, "field 'qa' and method 'clickQa'");
    target.qa = Utils.castView(view, R.id.qa, "field 'qa'", TextView.class);
    view2131297401 = view;
    // The debouncing listener drops further clicks that arrive before it re-enables itself on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQa();
      }
    });
  }

  @Override
  public void unbind() {
    SignInOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.inputEdit = null;
    target.invitationText = null;
    target.clearInputIcon = null;
    target.smsVerificationCode = null;
    target.commitButton = null;
    target.license = null;
    target.qa = null;

    // Removing the listener ends the view's reference to the activity through the anonymous
    // listener.
    view2131297401.setOnClickListener(null);
    view2131297401 = null;

    // Base bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
