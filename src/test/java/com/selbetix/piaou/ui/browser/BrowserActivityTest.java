package com.selbetix.piaou.ui.browser;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.News;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.BrowserTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page, opened from the home board's ad on a stand-in page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserActivityTest {

    private BackendServer backend;
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        user = AppTestSupport.logIn(backend, "13800002601", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private BrowserActivity open(String name) throws Exception {
        Intent intent = BrowserTestSupport.openAdPage(backend, user, name, "<html><title>活动</title><body>活动</body></html>");
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView web(BrowserActivity page) {
        return page.findViewById(R.id.web_view);
    }

    /** The page loads with the session appended, with the app's JS bridges; the page's title shows. */
    @Test
    public void opensPageWithSession() throws Exception {
        BrowserActivity page = open("event");
        WebView web = web(page);
        assertEquals(backend.url() + "web/event?sid=" + user.getSid() + "&uid=" + user.getId(),
                shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("piaou") instanceof JsPiaou);
        assertTrue(shadowOf(web).getJavascriptInterface("ShareSDKBridge") != null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动");
        assertEquals("活动", page.toolbar.getTitleTextView().getText().toString());
        CrmTestSupport.assertDrawn(page, R.id.toolbar, R.id.close_page);
    }

    /** tel:/tell: links dial, document and APK links go to another app, other links stay in the page. */
    @Test
    public void linksLeaveOrStay() throws Exception {
        BrowserActivity page = open("links");
        WebView web = web(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000001111"));
        assertEquals("tel:4000001111", TransactionTestSupport.nextIntent(page).getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/x?tell:4000002222"));
        assertEquals("tel:4000002222", TransactionTestSupport.nextIntent(page).getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/app.apk"));
        Intent apk = TransactionTestSupport.nextIntent(page);
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("https://example.org/app.apk", apk.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, backend.url() + "web/other"));
    }

    /**
     * A "toshare" page gets the share button, which runs the page's APPshare(); a page loading
     * sharesdk://init is told it may share, and the link isn't loaded.
     */
    @Test
    public void sharePageGetsShareButton() throws Exception {
        BrowserActivity page = open("toshare");
        assertEquals(1, page.toolbar.getMenus().size());
        page.toolbar.getMenus().get(0).performClick();
        assertEquals("javascript:APPshare()", shadowOf(web(page)).getLastLoadedUrl());
        assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "sharesdk://init"));
        assertEquals("javascript:window.onShareSDKReady && window.onShareSDKReady()", shadowOf(web(page)).getLastLoadedUrl());
    }

    /** A news article page reports its like and view counts back to the news shown. */
    @Test
    public void newsPageReportsCounts() throws Exception {
        BrowserActivity page = open("news");
        Constant.currShowDetailNews = new News();
        JsPiaou bridge = (JsPiaou) shadowOf(web(page)).getJavascriptInterface("piaou");
        bridge.newsDetailResult("5", "12");
        assertEquals(5, Constant.currShowDetailNews.getLike());
        assertEquals(12, Constant.currShowDetailNews.getSee());
        Constant.currShowDetailNews = null;
    }

    /**
     * Long-pressing an image offers to save it, and to read the QR code it holds; saving copies it
     * to the pictures, reading opens what the code names.
     */
    @Test
    public void longPressImageSavesIt() throws Exception {
        BrowserActivity page = open("image");
        String image = backend.storeImage(user.getId(), BrowserTestSupport.png(BrowserTestSupport.qr("https://example.org/qr")));
        WebView web = web(page);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // the host's WebView keeps its long-click listener in the renderer Robolectric lacks: the
        // listener's work, on the hit image
        page.handleImageLongClick(web.getHitTestResult().getExtra());
        AppTestSupport.settle(10);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog).contains("保存图片"));
        // the downloaded image holds a QR code: the dialog offers to read it
        assertTrue(texts(dialog).contains("识别二维码"));
        page.longClickImageOptionListener.onSelected(page, 0, "保存图片");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        page.longClickImageOptionListener.onSelected(page, 1, "识别二维码");
        AppTestSupport.settle(10);
        android.content.Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && String.valueOf(next.getExtras()).contains("https://example.org/qr"));
    }

    /** The page's WeChat pay request is built through the OpenSDK; with no WeChat app it stays unpaid. */
    @Test
    public void wechatPayWithoutWechatStaysUnpaid() throws Exception {
        BrowserActivity page = open("pay");
        JsPiaou bridge = (JsPiaou) shadowOf(web(page)).getJavascriptInterface("piaou");
        bridge.payWithWechat("{\"result\":true,\"data\":{\"appid\":\"wx0000\",\"partnerid\":\"1\",\"prepayid\":\"p1\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}");
        assertEquals("无法使用微信支付", ShadowToast.getTextOfLatestToast());
        bridge.payWithWechat("不是参数");
        assertEquals("无法解析参数", ShadowToast.getTextOfLatestToast());
    }

    private static String texts(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(android.view.View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
