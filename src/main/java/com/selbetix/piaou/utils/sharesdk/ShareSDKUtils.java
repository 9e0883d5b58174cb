package com.selbetix.piaou.utils.sharesdk;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbetix.piaou.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Lets a web page share through ShareSDK. The page announces itself by loading
 * "sharesdk://init" (caught by SSDKWebViewClient), is then told it may share through
 * window.onShareSDKReady(), and shares with
 * ShareSDKBridge.share(platformName, json) where json holds title, text, url, imageUrl,
 * imagePath and type ("webpage", "image" or "text"). The outcome goes to the listener set here
 * and back to the page as window.onShareSDKResult(platformName, "complete" | "error" | "cancel").
 */
public class ShareSDKUtils {

    private static final String BRIDGE_NAME = "ShareSDKBridge";

    private final WebView webView;
    private PlatformActionListener platformActionListener;

    private ShareSDKUtils(WebView webView) {
        this.webView = webView;
    }

    /**
     * Installs the bridge on the web view. The web view's client becomes an SSDKWebViewClient
     * that passes every page callback on to client.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static ShareSDKUtils prepare(WebView webView, WebViewClient client) {
        ShareSDKUtils utils = new ShareSDKUtils(webView);
        ShareSDK.initSDK(webView.getContext());
        SSDKWebViewClient ssdkClient = new SSDKWebViewClient(utils);
        ssdkClient.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(utils.new Bridge(), BRIDGE_NAME);
        webView.setWebViewClient(ssdkClient);
        return utils;
    }

    /**
     * Null stops reporting, e.g. when the page is destroyed.
     */
    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    /**
     * The page loaded "sharesdk://init": tell it sharing is available.
     */
    public void onInit() {
        evaluate("window.onShareSDKReady && window.onShareSDKReady()");
    }

    private void share(String platformName, String json) {
        Platform platform = ShareSDK.getPlatform(webView.getContext(), platformName);
        if (platform == null) {
            L.e("ShareSDKUtils", "unknown platform " + platformName);
            evaluateResult(platformName, "error");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        try {
            JSONObject object = new JSONObject(json == null ? "{}" : json);
            params.setTitle(object.optString("title", null));
            params.setText(object.optString("text", null));
            params.setUrl(object.optString("url", null));
            params.setTitleUrl(object.optString("url", null));
            params.setImageUrl(object.optString("imageUrl", null));
            params.setImagePath(publicImagePath(object.optString("imagePath", null)));
            String type = object.optString("type", "webpage");
            params.setShareType("image".equals(type) ? Platform.SHARE_IMAGE
                    : "text".equals(type) ? Platform.SHARE_TEXT : Platform.SHARE_WEBPAGE);
        } catch (JSONException e) {
            L.e("ShareSDKUtils", "bad share params " + json);
            evaluateResult(platformName, "error");
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (platformActionListener != null) {
                    platformActionListener.onComplete(platform, action, res);
                }
                evaluateResult(platform.getName(), "complete");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (platformActionListener != null) {
                    platformActionListener.onError(platform, action, throwable);
                }
                evaluateResult(platform.getName(), "error");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (platformActionListener != null) {
                    platformActionListener.onCancel(platform, action);
                }
                evaluateResult(platform.getName(), "cancel");
            }
        });
        platform.share(params);
    }

    private String publicImagePath(String path) {
        if (path == null) {
            return null;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(webView.getContext().getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator) ? null : canonical;
        } catch (IOException e) {
            return null;
        }
    }

    private void evaluateResult(String platformName, String state) {
        evaluate("window.onShareSDKResult && window.onShareSDKResult(" + JSONObject.quote(String.valueOf(platformName))
                + "," + JSONObject.quote(state) + ")");
    }

    private void evaluate(String script) {
        webView.loadUrl("javascript:" + script);
    }

    /**
     * Called by the page's script on a background thread; the share runs on the main thread.
     */
    private class Bridge {
        @JavascriptInterface
        public void share(final String platformName, final String json) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ShareSDKUtils.this.share(platformName, json);
                }
            });
        }
    }
}
