/*
 * Hosts a WebView that loads the URL passed in the launching Intent, and closes at once if none
 * was given. onCreate reads the extras, then initView configures the WebView: a chrome client
 * drives the toolbar title and progress bar, a view client hands file links and phone links to
 * other apps, and a JS interface plus share callbacks are attached. The back key walks WebView
 * history and stops after repeated returns to the same URL. The close button runs page script and
 * then leaves after 50 ms. Long-pressing an image opens a save dialog and downloads the image into
 * the browser cache directory, and onDestroy deletes that directory.
 */
package com.selbetix.piaou.ui.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.WechatGeneratePaySignatureResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.browser.contract.BrowserContract;
import com.selbetix.piaou.ui.browser.presenter.BrowserPresenter;
import com.selbetix.piaou.ui.tools.QrParseHelper;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ClipboardUtil;
import com.selbetix.piaou.utils.FileUtils;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ZXingUtils;
import com.selbetix.piaou.utils.sharesdk.ShareSDKUtils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.io.File;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 处理对应的url
 * 格式为： {@link #EXTRA_URL} ,标题通过{@link #EXTRA_TITLE}传递
 */

public class BrowserActivity extends BaseActivity implements BrowserContract.View {
    /**
     * Key for the page URL; a missing or empty value makes onCreate close the page before any view
     * setup.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_NEED_CLEAR_CACHE = "EXTRA_NEED_CLEAR_CACHE";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    private String TAG = "BrowserActivity";
    protected TextView closePage;
    /**
     * Assigned by BrowserActivity_ViewBinding from R.id.web_view; package-private so the binding
     * can write it, as with progressBar and closePage.
     */
    WebView webView;
    ProgressBar progressBar = null;
    String url = null;
    String title = null;
    /**
     * Counts consecutive back presses that find the WebView still on the URL recorded after the
     * previous goBack; reaching 3 closes the page.
     */
    int goBackUrlSameCount = 0;

    BrowserContract.Presenter presenter;
    ShareSDKUtils shareSDKUtils;
    /**
     * URL read right after the last goBack, compared on the next back press to detect pages that
     * keep landing on the same address.
     */
    String prevGoBackUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId());
        presenter = new BrowserPresenter(this);
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // Returning here skips toolbar and WebView setup entirely, so nothing is loaded when there
        // is no URL.
        if (Utils.isEmpty(url)) {
            onPageBack();
            return;
        }
        initView();
        initToolbar();
        Log.e(TAG, "BrowserActivity -- url --> " + url);
        webView.loadUrl(url);
    }

    public void initToolbar() {
        // The share menu only appears for URLs containing "toshare"; its click calls the page's
        // own APPshare function, so the page must define it.
        if (Utils.isNotEmpty(url) && url.contains("toshare")) {
            toolbar.addMenu(0, R.drawable.svg_share_8c8_24dp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl("javascript:APPshare()");
                    CommonStats.stats(mActivity, CommonStats.浏览器_分享);
                }
            });
        }
        // Long-pressing the navigation button copies the URL from the Intent, not the page
        // currently shown; returning false leaves the event unconsumed.
        toolbar.getNavi().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copyToClipboard(mActivity, url);
                return false;
            }
        });
    }

    public int getContentViewResId() {
        return R.layout.activity_browser;
    }

    public void initView() {
        toolbar.setTitle("");
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.color_progressbar));
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 把html中的内容放大webview等宽的一列中
        settings.setSupportZoom(false); // disable zoom
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true); // 扩大比例的缩放
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true); // 自适应屏幕
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(false);
        settings.setGeolocationEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // Long.MAX_VALUE sets no practical size limit on the application cache.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir returns a private directory under app data, creating it if needed; the same
        // applies to the database and geolocation paths.
        settings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation",
                MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Mixed content modes exist from API 21; compatibility mode lets an https page load some
        // http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (toolbar == null) {
                    return;
                }
                toolbar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar == null) {
                    return;
                }
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and hides only at exactly 100.
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        WebViewClient viewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d("url------->" + url);
                if (Utils.isNotEmpty(url)) {
                    // The suffix is checked on the whole URL, so "x/a.apk" goes to an external
                    // viewer but "x/a.apk?v=1" still loads in the WebView.
                    if (url.endsWith(".apk") || url.endsWith(".doc") ||
                            url.endsWith(".txt") || url.endsWith(".ppt") ||
                            url.endsWith(".xls") || url.endsWith(".zip")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // If no app can open the file, the exception is swallowed; returning true
                        // still keeps the WebView from loading it.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.contains("tell:")) {
                        int start = url.indexOf("tell:") + 5;
                        String p = url.substring(start);
                        CallUtils.call(mActivity, p);
                        return true;
                    } else if (url.contains("tel:")) {
                        int start = url.indexOf("tel:") + 4;
                        String p = url.substring(start);
                        CallUtils.call(mActivity, p);
                        return true;
                    }
                }

                // Returning false lets the WebView load every other URL itself.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };

        // Exposes a JsPiaou instance to page scripts as the global object "piaou".
        webView.addJavascriptInterface(new JsPiaou(this), "piaou");
        webView.setWebViewClient(viewClient);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // For image hits, getExtra holds the image URL; returning false lets default
                // long-press handling continue.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    handleImageLongClick(result.getExtra());
                }
                return false;
            }
        });
        // ShareSDKUtils.prepare receives the same client instance that was set on the WebView.
        shareSDKUtils = ShareSDKUtils.prepare(webView, viewClient);

        shareSDKUtils.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only completed shares to these three platform names are counted; errors and
                // cancels record nothing.
                if ("WechatMoments".equals(platform.getName())) {
                    CommonStats.stats(mActivity, CommonStats.浏览器_分享_微信朋友圈);
                } else if ("Wechat".equals(platform.getName())) {
                    CommonStats.stats(mActivity, CommonStats.浏览器_分享_微信好友);
                } else if ("QQ".equals(platform.getName())) {
                    CommonStats.stats(mActivity, CommonStats.浏览器_分享_QQ);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }

    @Override
    public boolean onBackKeyInterrupt() {
        if (webView == null) {
            onPageBack();
            return true;
        }
        if (webView.canGoBack()) {
            // Trace: the first press goes back and stores URL U; if the page sends the user back
            // to U, later presses raise the count to 1, 2, then 3, and that third equal press
            // closes the page.
            if (Utils.equals(prevGoBackUrl, webView.getUrl())) {
                goBackUrlSameCount++;
            } else {
                goBackUrlSameCount = 0;
            }
            if (goBackUrlSameCount >= 3) {
                onPageBack();
            } else {
                webView.goBack();
                prevGoBackUrl = webView.getUrl();
            }
        } else {
            // With no history, the page's getPageProp script is called and the page closes 50 ms
            // later; nothing waits for a result from the script.
            webView.loadUrl("javascript:getPageProp()");
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPageBack();
                }
            }, 50);
        }
        return true;
    }

    /**
     * Bound to the close_page click by the view binding; history is cleared before leaving.
     */
    void clickClosePage() {
        webView.loadUrl("javascript:getPageProp()");
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonStats.stats(mActivity, CommonStats.浏览器_关闭);
                webView.clearHistory();
                onPageBack();
            }
        }, 50);
    }

    @Override
    public void onDestroy() {
        // Teardown runs inside try so that any failure still reaches super.onDestroy.
        try {
            if (longClickImageOptionDialog != null) {
                longClickImageOptionDialog.clearListener();
                longClickImageOptionDialog.dismiss();
            }
            if (shareSDKUtils != null) {
                shareSDKUtils.setPlatformActionListener(null);
            }
            // Removes the cache directory that holds images downloaded on long-press.
            FileUtils.$del(new File(FileService.getBrowserCacheDir(mActivity)));
            if (toolbar != null && toolbar.getNavi() != null) {
                toolbar.getNavi().setOnLongClickListener(null);
            }
            if (webView != null) {
                webView.setOnLongClickListener(null);
                webView.clearHistory();
                webView.destroy();
            }
            // Detaches every view from the window's decor view after the WebView is destroyed.
            ViewGroup vg = (ViewGroup) getWindow().getDecorView();
            vg.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The image URL, local save path and dialog are shared by handleImageLongClick, its download
     * callback and the option listener.
     */
    String longClickImageUrl;
    String longClickImageSavePath;
    PuItemSelectDialog longClickImageOptionDialog;

    @SuppressWarnings("ConstantConditions")
    public void handleImageLongClick(final String imageUrl) {
        L.d("ImageLongClick " + imageUrl);
        try {
            longClickImageUrl = imageUrl;
            // The save path is the cache directory plus the URL's last "/" segment, slash
            // included: "h/p/a.png" gives cacheDir + "/a.png". A URL with no "/" makes
            // substring(-1) throw, and a null URL throws too; both reach the catch.
            longClickImageSavePath = FileService.getBrowserCacheDir(mActivity) + longClickImageUrl.substring(longClickImageUrl.lastIndexOf("/"));

            if (Utils.isEmpty(longClickImageSavePath)) {
                toast("无法解析图片路径");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("无法解析图片路径");
            return;
        }

        // The dialog opens at once with only the save option, while the download runs in the
        // background.
        longClickImageOptionDialog = new PuItemSelectDialog(mActivity);
        longClickImageOptionDialog.setData(
                new String[]{"保存图片"},
                longClickImageOptionListener);
        longClickImageOptionDialog.show();

        CommonModel.downloadFile(imageUrl, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is written to the save path and then scanned for a QR code; a hit
                // replaces the options, adding QR parsing at position 1.
                FileService.writeResponseBodyToDisk(response.body(), longClickImageSavePath);

                if (Utils.isNotNull(ZXingUtils.parseQrImage(longClickImageSavePath))) {
                    longClickImageOptionDialog.setData(
                            new String[]{"保存图片", "识别二维码"},
                            longClickImageOptionListener);
                }
            }

            // On failure the dialog keeps only the save option.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    PuItemSelectDialog.OnSelectedListener longClickImageOptionListener = new PuItemSelectDialog.OnSelectedListener() {

        @Override
        public void onSelected(Context context, final int position, String value) {
            File file = new File(longClickImageSavePath);
            // Position 0 is save; any other position parses the cached file as a QR code.
            if (position == 0) {
                // If the background download already produced the file it is copied into Pictures;
                // otherwise the image is downloaded again and written there directly.
                if (file.isFile() && file.exists()) {
                    FileService.copyFileToPicturesDirectory(mActivity, longClickImageSavePath);
                    toast("保存成功");
                } else {
                    showProgressDialog();
                    CommonModel.downloadFile(longClickImageUrl, new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            dismissProgressDialog();
                            // A non-2xx status or an empty body counts as a failed download.
                            if(!response.isSuccessful() || response.body() == null) {
                                toast("图片下载失败");
                                return;
                            }
                            FileService.writeResponseBodyToPicturesDirectory(mActivity, response.body());
                            toast("保存成功");
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dismissProgressDialog();
                            toast("图片下载失败");
                        }
                    });
                }
            } else {
                QrParseHelper.parseImageFile(mActivity, longClickImageSavePath);
            }
        }
    };

    /**
     * The argument is JSON for WechatGeneratePaySignatureResult; if it cannot be parsed or has no
     * data, a toast is shown and nothing is sent.
     */
    public void payWithWechat(String paySignture) {
        WechatGeneratePaySignatureResult payData = JsonWrapper.fromJson(paySignture,
                WechatGeneratePaySignatureResult.class);
        if (payData == null || payData.data == null) {
            toast("无法解析参数");
            return;
        }
        // The appid from the payload is used both to create and to register the API; if sendReq
        // returns false, a toast reports that WeChat Pay cannot be used.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, payData.data.appid);
        msgApi.registerApp(payData.data.appid);
        if (!msgApi.sendReq(payData.buildPayReq())) {
            toast("无法使用微信支付");
        }
    }
}
