/*
 * Shows a single web page in an in-app WebView, taking its address and title from the launching
 * intent and leaving at once when the address is empty. onCreate sets the layout, configures the
 * WebView and its clients in initView, then loads the URL. The chrome client copies the page title
 * into the toolbar and drives the progress bar. Back presses walk the WebView history and leave
 * the screen when there is no history or when repeated backs keep landing on the same address,
 * while the close control leaves directly. onDestroy deletes the browser cache directory and tears
 * down the WebView.
 */
package com.selbetix.piaou.ui.browser;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.FileUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;

import java.io.File;

public class AdBrowserActivity extends BaseActivity {
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_NEED_CLEAR_CACHE = "EXTRA_NEED_CLEAR_CACHE";

    private String TAG = "BrowserActivity";

    protected TextView closePage;
    WebView webView;
    ProgressBar progressBar;
    String url = null;
    String title = null;
    /**
     * Counts back presses in a row that found the WebView still on the URL recorded after the
     * previous goBack; it resets to 0 on any other URL.
     */
    int goBackUrlSameCount = 0;

    /**
     * The empty-URL check runs before initView, so in that case the WebView is never configured or
     * loaded and the activity only asks to go back.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId());
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        if (Utils.isEmpty(url)) {
            onPageBack();
            return;
        }
        initView();
        initToolbar();
        Log.e(TAG, "BrowserActivity -- url --> " + url);
        webView.loadUrl(url);
    }

    /**
     * Reads webView, progressBar and toolbar directly, so it must run only after those views have
     * been bound to the layout.
     */
    public  void initView() {
        toolbar.setTitle("");
        // A max of 100 matches the 0 to 100 range WebView reports to onProgressChanged.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
        WebSettings webSettings = webView.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false);// 不显示webview缩放按钮
//        html的宽度，一定范围下，html代码自适应手机屏幕
        webSettings.setUseWideViewPort(true);
//        不支持多窗口（允许网页打开多窗口，对应linkClick点击事件）
        webSettings.setSupportMultipleWindows(false);
//        设置页面加载自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(false);
        webSettings.setGeolocationEnabled(false);// 不允许定位
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            // Replaces the blank toolbar title set at the start of initView with the page's own
            // title once the page reports it.
            @Override public void onReceivedTitle(WebView view, String title) {
                if (toolbar == null) {
                    return;
                }
                toolbar.setTitle(title);
            }

            // The bar stays visible for any progress below 100 and is hidden once loading reports
            // 100; for example, 40 shows it at 40% and 100 hides it.
            @Override public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar == null) {
                    return;
                }
                progressBar.setProgress(newProgress);
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        WebViewClient client = new WebViewClient() {
            // Returning false lets this WebView load every clicked link itself instead of handing
            // it to another app; the URL is only logged.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d("url------->" + url);
                return false;
            }

            @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(client);
    }

    /**
     * Public, so a subclass can supply a different layout; onCreate inflates whatever id this
     * returns.
     */
    public int getContentViewResId() {
        return R.layout.activity_browser;
    }

    public void initToolbar() {
    }

    /**
     * Returns true on every path, so the back key is always treated as handled here and this
     * method decides when to leave.
     */
    @Override
    public boolean onBackKeyInterrupt() {
        if (webView == null) {
            onPageBack();
            return true;
        }
        if (webView.canGoBack()) {
            // Leave the page when going back keeps landing on the same URL (e.g. redirects)
            if (Utils.equals(prevGoBackUrl, webView.getUrl())) {
                // Example: if the current URL equals prevGoBackUrl on three presses in a row, the
                // counter goes 1, 2, 3 and the third press leaves instead of going back.
                goBackUrlSameCount++;
            } else {
                goBackUrlSameCount = 0;
            }
            if (goBackUrlSameCount >= 3) {
                onPageBack();
            } else {
                webView.goBack();
                // Remember the URL right after requesting goBack so the next press can tell
                // whether the history moved.
                prevGoBackUrl = webView.getUrl();
            }
        } else {
            // With no history left, leave after a 50 ms delay posted on the WebView rather than at
            // once.
            webView.postDelayed(new Runnable() {
                @Override public void run() {
                    onPageBack();
                }
            }, 50);
        }
        return true;
    }

    /**
     * URL read right after the last goBack call and compared on the next back press.
     */
    String prevGoBackUrl;

    /**
     * Bound to the close control; after 50 ms it records a close stat, clears the WebView history
     * and leaves, skipping the back-history walk.
     */
    void clickClosePage() {
        webView.postDelayed(new Runnable() {
            @Override public void run() {
                CommonStats.stats(mActivity, CommonStats.浏览器_关闭);
                webView.clearHistory();
                onPageBack();
            }
        }, 50);
    }

    @Override public void onDestroy() {
        // All cleanup sits in one try, so a failure is only printed and super.onDestroy still
        // runs.
        try {
            FileUtils.$del(new File(FileService.getBrowserCacheDir(mActivity)));
            if (toolbar != null && toolbar.getNavi() != null)
                toolbar.getNavi().setOnLongClickListener(null);
            // webView is null once the binding has been cleared; otherwise the listener is dropped
            // and history cleared before destroy, after which the WebView must not be used.
            if (webView != null) {
                webView.setOnLongClickListener(null);
                webView.clearHistory();
                webView.destroy();
            }
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
