/*
 * Binds QrLoginActivity's views from a root view. It looks up the login and cancel text views, the
 * author login box and the event check-in box, and assigns them to the activity's fields. Clicks
 * on login and cancel are routed to clickLogin and clickCancel. unbind reverses all of this and
 * may run only once.
 */
package com.selbetix.piaou.ui.column;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class QrLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's fields; nulling it on unbind marks the binding as
   * cleared.
   */
  private QrLoginActivity target;

  /**
   * Kept apart from target.login so unbind can still detach the click listener after the
   * activity's field has been nulled.
   */
  private View loginView;
  private View cancelView;

  public QrLoginActivity_ViewBinding(QrLoginActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public QrLoginActivity_ViewBinding(final QrLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string goes into that error
    // message.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'clickLogin'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLogin(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'clickCancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancel(clicked);
      }
    });
    target.authorLoginBox = Utils.findRequiredView(source, R.id.author_login_box, "field 'authorLoginBox'");
    target.eventCheckInBox = Utils.findRequiredView(source, R.id.event_check_in_box, "field 'eventCheckInBox'");
  }

  @Override
  public void unbind() {
    QrLoginActivity target = this.target;
    // A second unbind call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login = null;
    target.cancel = null;
    target.authorLoginBox = null;
    target.eventCheckInBox = null;

    loginView.setOnClickListener(null);
    loginView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // The base class clears its own bindings last, after this subclass has released its fields and
    // listeners.
    super.unbind();
  }
}
