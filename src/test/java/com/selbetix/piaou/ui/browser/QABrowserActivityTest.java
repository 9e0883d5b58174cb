/*
 * Checks that the launcher's help-page intent opens a QABrowserActivity whose web view loads
 * QA_URL with the session id and user id as query parameters. It also checks that the toolbar's
 * phone menu starts a tel: intent. The intent comes from ActivityLauncher called on a plain host
 * Activity and is then fed to a freshly built QABrowserActivity, so the launcher and the page are
 * tested together.
 */
package com.selbetix.piaou.ui.browser;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The help page (deprecated; no caller in the tree), with its phone menu. */
@RunWith(RobolectricTestRunner.class)
public class QABrowserActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The help page opens with the session; the phone menu dials customer service. */
    @Test
    public void opensHelpAndDialsService() throws Exception {
        // The user must be logged in first, because the loaded URL is built from this user's data.
        // For example, sid S and id 5 give QA_URL?sid=S&uid=5.
        UserInfo user = AppTestSupport.logIn(backend, "13800002701", true);
        // Any Activity can serve as the caller; only the intent it starts is read.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.toQABrowserActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        QABrowserActivity help = Robolectric.buildActivity(QABrowserActivity.class, intent).setup().get();

        WebView web = help.findViewById(R.id.web_view);
        assertEquals(Constant.QA_URL + "?sid=" + user.getSid() + "&uid=" + user.getId(), shadowOf(web).getLastLoadedUrl());
        assertEquals("常见问题", intent.getStringExtra("EXTRA_TITLE"));
        // Menu index 1 is the phone entry, and the started intent's data must be the service
        // number as a tel: URI.
        help.toolbar.getMenu(1).performClick();
        assertEquals("tel:4000000000", TransactionTestSupport.nextIntent(help).getDataString());
    }
}
