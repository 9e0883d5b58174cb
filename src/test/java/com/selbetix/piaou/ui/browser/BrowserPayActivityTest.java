package com.selbetix.piaou.ui.browser;

import android.content.Intent;
import android.webkit.WebView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.CrmRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat H5 pay page (no caller in the tree: started with ActivityLauncher.toBrowserPayActivity's intent). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserPayActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The pay page loads with its Referer, hands weixin:// to the WeChat app (absent here, so the
     * order stays unpaid; with no app to take it, says so), and closes only when a pay-success
     * event comes (posted here by code, as a paid order would).
     */
    @Test
    public void loadsWithRefererHandsWeixinOnAndClosesOnSuccess() {
        String page = backend.area(CrmRoutes.class).addPage("h5pay", "<html><body>支付</body></html>");
        BrowserPayActivity pay = Robolectric.buildActivity(BrowserPayActivity.class,
                new Intent().putExtra("EXTRA_URL", page)).setup().get();
        WebView web = pay.findViewById(R.id.web_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://pay.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        CrmTestSupport.assertDrawn(pay, R.id.toolbar, R.id.close_page);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        Intent wechat = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", wechat.getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page));
        assertFalse(pay.isFinishing());
        // with no app to take weixin:// the page stays and says WeChat pay cannot be used
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertTrue(ShadowToast.showedToast("无法使用微信支付"));
        assertFalse(pay.isFinishing());

        BusProvider.post(new CommonEvent.WechatPaySuccessEvent());
        AppTestSupport.settle(2);
        assertTrue(pay.isFinishing());
    }
}
