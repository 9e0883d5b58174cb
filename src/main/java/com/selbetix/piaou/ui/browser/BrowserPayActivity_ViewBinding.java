/*
 * Connects BrowserPayActivity to its layout: finds the close_page, web_view and progress_bar views
 * in the given root and stores them in the activity's fields. Clicks on the close view go through
 * a DebouncingOnClickListener to clickClosePage. unbind nulls those fields and removes the click
 * listener; a second call throws IllegalStateException because target is already null.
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

public class BrowserPayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BrowserPayActivity target;

  private View closePageView;

  public BrowserPayActivity_ViewBinding(BrowserPayActivity target) {
    // With no root given, views are looked up from the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BrowserPayActivity_ViewBinding(final BrowserPayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with a message that names the field and method if close_page is not
    // in the layout.
    view = Utils.findRequiredView(source, R.id.close_page, "field 'closePage' and method 'clickClosePage'");
    target.closePage = Utils.castView(view, R.id.close_page, "field 'closePage'", TextView.class);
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
    BrowserPayActivity target = this.target;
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
