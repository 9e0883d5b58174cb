/*
 * Checks AdBrowserActivity with an intent built by hand. The page URL and title extras load as
 * given, a same-server link stays in the WebView, a reported title reaches the toolbar, and 关闭
 * finishes the screen. Without a URL, the screen finishes during setup. No login is done, so no
 * session enters the URL.
 */
package com.selbetix.piaou.ui.browser;

import android.content.Intent;
import android.webkit.WebView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.CrmRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad browser (no caller in the tree: started with the intent ActivityLauncher.toAdBrowserActivity builds). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdBrowserActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The ad page loads as given, links stay in it, the page's title shows and 关闭 closes it. */
    @Test
    public void showsAdPageAndCloses() {
        // addPage registers the HTML under the given name and returns the URL the backend serves
        // it at.
        String page = backend.area(CrmRoutes.class).addPage("ad", "<html><body>广告</body></html>");
        Intent intent = new Intent().putExtra("EXTRA_URL", page).putExtra("EXTRA_TITLE", "广告");
        AdBrowserActivity ad = Robolectric.buildActivity(AdBrowserActivity.class, intent).setup().get();
        WebView web = ad.findViewById(R.id.web_view);
        // Unlike BrowserActivity, no sid or uid query is appended: the loaded URL equals the given
        // one.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // A false result means the WebView loads the link itself instead of handing it to another
        // app.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.url() + "web/other"));
        // The chrome client's title callback is called directly, as a loading page would report
        // its title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "广告页");
        assertEquals("广告页", ad.toolbar.getTitleTextView().getText().toString());
        CrmTestSupport.assertDrawn(ad, R.id.toolbar, R.id.close_page);

        ad.findViewById(R.id.close_page).performClick();
        AppTestSupport.settle(2);
        assertTrue(ad.isFinishing());
    }

    /** Without a URL the screen leaves at once. */
    @Test
    public void noUrlLeaves() {
        AdBrowserActivity ad = Robolectric.buildActivity(AdBrowserActivity.class, new Intent()).setup().get();
        assertTrue(ad.isFinishing());
    }
}
