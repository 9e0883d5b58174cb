/*
 * Shows a payment web page in a WebView and closes itself when payment finishes or the user
 * leaves. onCreate reads the URL and title from the intent, leaves at once if the URL is empty,
 * then configures the WebView and loads the page with a fixed Referer header. Links starting with
 * "weixin" are handed to another app, payWithWechat sends a payment request through the WeChat
 * SDK, and a WechatPaySuccessEvent closes the screen. Long-pressing an image caches it in the
 * browser cache directory and offers saving or QR recognition; onDestroy deletes that directory
 * and destroys the WebView.
 */
package com.selbetix.piaou.ui.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.WechatGeneratePaySignatureResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.tools.QrParseHelper;
import com.selbetix.piaou.utils.FileUtils;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ZXingUtils;
import com.selbetix.piaou.utils.sharesdk.ShareSDKUtils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrowserPayActivity extends BaseActivity {

    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    public static final String EXTRA_NEED_CLEAR_CACHE = "EXTRA_NEED_CLEAR_CACHE";

    /**
     * webView, progressBar and closePage are filled in by BrowserPayActivity_ViewBinding and are
     * null until that binding has run.
     */
    WebView webView;
    ProgressBar progressBar = null;

    String url = null;
    String title = null;
    /**
     * Loop guard for the back key: prevGoBackUrl is the URL read just after the last goBack, and
     * goBackUrlSameCount counts back presses in a row that found the WebView still on that URL.
     */
    int goBackUrlSameCount = 0;
    String prevGoBackUrl;
    protected TextView closePage;

    ShareSDKUtils shareSDKUtils;

    /**
     * Long-click state shared by handleImageLongClick, its download callback and
     * longClickImageOptionListener; each long-press on an image overwrites all three.
     */
    PuItemSelectDialog longClickImageOptionDialog;
    String longClickImageSavePath;
    String longClickImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can swap the layout by overriding getContentViewResId.
        setContentView(getContentViewResId());
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        if(Utils.isEmpty(url)) {
            // The return skips initView and the load, so nothing touches the WebView when there is
            // no URL.
            onPageBack();
            return;
        }
        initView();
        initToolbar();
        // The Referer header is attached to this initial load request.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "https://pay.example");
        webView.loadUrl(url, extraHeaders);

    }

    public int getContentViewResId() {
        return R.layout.activity_browser;
    }

    /**
     * Empty hook that runs after initView, for subclasses to override.
     */
    public void initToolbar() {
    }

    public void initView() {
        // Blank until onReceivedTitle supplies the page's own title.
        toolbar.setTitle("");

        // WebChromeClient reports progress as 0 to 100, so a max of 100 maps it directly.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));

        WebSettings settings = webView.getSettings();

        //设置是否允许运行JS
        settings.setJavaScriptEnabled(true);

        // setMixedContentMode exists only from API 21; NEVER_ALLOW blocks plain-http resources
        // inside an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient(){
            //监听网页的标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                //设置toolbar标题
                if(toolbar == null) {
                    return;
                }
                toolbar.setTitle(title);
            }

            //监听加载进度的改变

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //显示或隐藏进度条和进度显示
                if(progressBar == null) {
                    return;
                }
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and is hidden once progress reaches 100.
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL beginning with "weixin" is opened by another app through ACTION_VIEW.
                // Returning true stops the WebView from loading it, even when no app can handle it
                // and only the toast is shown. Every other URL returns false and loads in the
                // WebView as usual.
                if(Utils.isNotEmpty(url) && url.startsWith("weixin")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        toast("无法使用微信支付");
                    }
                    return true;
                }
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
        webView.setWebViewClient(webViewClient);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only IMAGE_TYPE hits are handled, and getExtra then holds the image URL;
                // returning false lets the default long-click handling go on.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                //如果是图片类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    // 弹出保存图片的对话框
                    String url = hitTestResult.getExtra();
                    handleImageLongClick(url);
                }
                return false;
            }
        });

        // The share helper is given the same WebViewClient instance that was set on the WebView
        // above.
        shareSDKUtils = ShareSDKUtils.prepare(webView, webViewClient);
        shareSDKUtils.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Completed shares are counted in stats by platform name; only these three names
                // are recorded, and errors and cancels are ignored.
                if("Wechat".equals(platform.getName())) {
                    CommonStats.stats(mActivity, CommonStats.浏览器_分享_微信好友);
                } else if("WechatMoments".equals(platform.getName())) {
                    CommonStats.stats(mActivity, CommonStats.浏览器_分享_微信朋友圈);
                } else if("QQ".equals(platform.getName())) {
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

    /**
     * Returns true in every branch, so this method always consumes the back key. Example: the
     * first press finds prevGoBackUrl null, resets the count to 0 and goes back; each later press
     * that finds the URL unchanged adds one, and at the third such press in a row the count
     * reaches 3 and the page closes rather than going back again.
     */
    @Override
    public boolean onBackKeyInterrupt() {
        if(webView == null) {
            onPageBack();
        } else {
            if (webView.canGoBack()) {
                if(Utils.equals(prevGoBackUrl, webView.getUrl())) {
                    goBackUrlSameCount++;
                } else {
                    goBackUrlSameCount = 0;
                }
                if(goBackUrlSameCount >= 3) {
                    onPageBack();
                } else {
                    webView.goBack();
                    prevGoBackUrl = webView.getUrl();
                }
                return true;
            } else {
                // With no history left, the page's getPageProp script is started and the screen
                // closes 50 ms later; that script's result is not awaited.
                webView.loadUrl("javascript:getPageProp()");
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPageBack();
                    }
                }, 50);
                return true;
            }
        }
        return true;
    }

    void clickClosePage() {
        // Same script-then-close sequence as the back key, but it also records a close stat and
        // clears the WebView history before leaving.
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
        // The steps run inside one try, so an exception skips the steps after it, but
        // super.onDestroy still runs. Deleting the browser cache directory also removes any image
        // cached by a long-press.
        try {
            if(longClickImageOptionDialog != null) {
                longClickImageOptionDialog.clearListener();
                longClickImageOptionDialog.dismiss();
            }

            if(shareSDKUtils != null) {
                shareSDKUtils.setPlatformActionListener(null);
            }
            FileUtils.$del(new File(FileService.getBrowserCacheDir(mActivity)));
            if(toolbar != null) {
                if(toolbar.getNavi() != null) {
                    toolbar.getNavi().setOnLongClickListener(null);
                }
            }
            if(webView != null) {
                webView.setOnLongClickListener(null);
                webView.clearHistory();
                webView.destroy();
            }

            ((ViewGroup)getWindow().getDecorView()).removeAllViews();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Position 0 saves the image: a cached file is copied into the Pictures directory, otherwise
     * the image is downloaded again and written there. Any other position runs QR recognition on
     * the cached file; that option appears only after the cached image has been decoded as a QR
     * code.
     */
    PuItemSelectDialog.OnSelectedListener longClickImageOptionListener = new PuItemSelectDialog.OnSelectedListener() {
        @Override
        public void onSelected(Context context, int position, String item) {
            File file = new File(longClickImageSavePath);
            if(position == 0) {
                if(file.isFile() && file.exists()) {
                    FileService.copyFileToPicturesDirectory(mActivity, longClickImageSavePath);
                    toast("保存成功");
                } else {
                    showProgressDialog();
                    CommonModel.downloadFile(longClickImageUrl, new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            dismissProgressDialog();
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

    public void handleImageLongClick(String url) {
        L.d("ImageLongClick " + url);
        try {
            longClickImageUrl = url;
            longClickImageSavePath = FileService.getBrowserCacheDir(mActivity) + url.substring(url.lastIndexOf("/"));
            if(Utils.isEmpty(longClickImageSavePath)) {
                toast("无法解析图片路径");
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            toast("无法解析图片路径");
            return;
        }
        // The dialog first offers only saving; once the background download is written to the
        // cache, the options widen to two if a QR code decodes from it.
        longClickImageOptionDialog = new PuItemSelectDialog(mActivity);
        longClickImageOptionDialog.setData(new String[] {"保存图片"}, longClickImageOptionListener);
        longClickImageOptionDialog.show();

        CommonModel.downloadFile(url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                FileService.writeResponseBodyToDisk(response.body(), longClickImageSavePath);
                if(Utils.isNotNull(ZXingUtils.parseQrImage(longClickImageSavePath))) {
                    longClickImageOptionDialog.setData(new String[] {"保存图片", "识别二维码"}, longClickImageOptionListener);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Parses the JSON into a signature result; if the result or its data is null, a toast is shown
     * and nothing is sent. Otherwise an IWXAPI is created and registered with the payload's appid,
     * and the request from buildPayReq is sent; when sendReq returns false, a toast is shown.
     */
    public void payWithWechat(String response) {
        WechatGeneratePaySignatureResult payData = JsonWrapper.fromJson(response, WechatGeneratePaySignatureResult.class);
        if(payData != null && payData.data != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, payData.data.appid);
            api.registerApp(payData.data.appid);

            boolean result = api.sendReq(payData.buildPayReq());
            if(!result) {
                toast("无法使用微信支付");
            }
        } else {
            toast("无法解析参数");
        }
    }

    /**
     * Any WechatPaySuccessEvent delivered to this subscriber closes the page.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.WechatPaySuccessEvent event) {
        onPageBack();
    }
}
