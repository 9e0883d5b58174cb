/*
 * Butter Knife view binding for BrowserActivity. It finds the close_page, web_view and
 * progress_bar views in the source view and assigns them to the activity's package-private fields.
 * It also routes close_page clicks to clickClosePage through a debouncing listener. unbind clears
 * all of this and may run only once.
 */
package com.selbetix.piaou.ui.browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class BrowserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BrowserActivity target;

  /**
   * Keeps the close_page view so that unbind can remove its click listener.
   */
  private View view2131296619;

  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // Binds against the whole window decor view of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.close_page, "field 'closePage' and method 'clickClosePage'");
    target.closePage = Utils.castView(view, R.id.close_page, "field 'closePage'", TextView.class);
    view2131296619 = view;
    // The debouncing listener drops rapid repeat clicks before calling clickClosePage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClosePage();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BrowserActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closePage = null;
    target.webView = null;
    target.progressBar = null;

    // Removing the listener stops the view from keeping this binding and the activity referenced.
    view2131296619.setOnClickListener(null);
    view2131296619 = null;

    super.unbind();
  }
}
