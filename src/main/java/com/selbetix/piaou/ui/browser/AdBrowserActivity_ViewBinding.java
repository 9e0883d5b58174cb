/*
 * Connects AdBrowserActivity to its layout with ButterKnife helpers. The close_page view fills
 * closePage and calls clickClosePage through a debouncing click listener, and web_view and
 * progress_bar fill webView and progressBar. The one-argument constructor searches the window's
 * decor view. unbind may be called only once; it nulls the fields, detaches the click listener,
 * then lets the base binding clean up.
 */
package com.selbetix.piaou.ui.browser;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class AdBrowserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AdBrowserActivity target;

  private View closePageView;

  @UiThread
  public AdBrowserActivity_ViewBinding(AdBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdBrowserActivity_ViewBinding(final AdBrowserActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.close_page, "field 'closePage' and method 'clickClosePage'");
    target.closePage = Utils.castView(view, R.id.close_page, "field 'closePage'", TextView.class);
    // Kept so unbind can remove the click listener after target.closePage has been nulled.
    closePageView = view;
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
    AdBrowserActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closePage = null;
    target.webView = null;
    target.progressBar = null;

    closePageView.setOnClickListener(null);
    closePageView = null;

    super.unbind();
  }
}
