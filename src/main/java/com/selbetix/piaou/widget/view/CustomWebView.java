/*
 * A WebView that forwards each scroll change to an optional OnWebScrollListener and reports page
 * loading on the progressbar field when that field is set. Only the (Context, AttributeSet)
 * constructor, the one used by layout inflation, installs the progress-tracking chrome client and
 * page client; the other two constructors set no clients.
 */
package com.selbetix.piaou.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 自定义webview
 */

public class CustomWebView extends WebView {


    /**
     * 进度条
     */
    private ProgressBar progressbar;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new CustomWebViewClient());
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after super so the view's own scroll position is already updated; l and t are the
        // new offsets, oldl and oldt the previous ones.
        if (mOnWebScrollListener != null) {
            mOnWebScrollListener.onSChanged(l, t, oldl, oldt);
        }

    }

    private OnWebScrollListener mOnWebScrollListener;

    public void setOnWebScrollListener(OnWebScrollListener onWebScrollListener) {
        this.mOnWebScrollListener = onWebScrollListener;
    }

    public interface OnWebScrollListener {

        void onSChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Inner rather than static so it can reach the enclosing view's progressbar.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressbar != null) {
                // Progress 100 hides the bar; any lower value shows it again if it was hidden and
                // sets the new value.
                if (newProgress == 100) {
                    //网页加载完毕
                    progressbar.setVisibility(View.GONE);
                } else {
                    //网页加载中
                    if (progressbar.getVisibility() == View.GONE)
                        progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Also hides the bar when the page-finished callback arrives, separately from the
            // progress path.
            if (progressbar != null) {
                progressbar.setVisibility(GONE);
            }
            super.onPageFinished(view, url);
        }

    }
}
