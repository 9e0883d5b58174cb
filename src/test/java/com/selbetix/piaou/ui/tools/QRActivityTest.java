package com.selbetix.piaou.ui.tools;

import android.app.Activity;
import android.content.Intent;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.browser.BrowserActivity;
import com.selbetix.piaou.ui.column.QrLoginActivity;
import com.selbetix.piaou.ui.moment.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan a QR code and follow what it holds. The album path decodes the picture with BGA/ZXing
 * on a real bitmap, which needs Robolectric's native graphics, and those need
 * --add-opens java.base/java.io on this JDK (not set by the build): tested here from the scanner's
 * callback on.
 */
@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** What the camera scanner reports (QRCodeView.Delegate): a user card opens that user. */
    @Test
    public void scannedUserCardOpensTheUser() throws Exception {
        AppTestSupport.logIn(backend, "13800138641", true);
        BackendServer.Account other = backend.createUser("13800138642", "王五", true);
        QRActivity activity = Robolectric.buildActivity(QRActivity.class).setup().get();
        activity.onScanQRCodeSuccess("https://piaoyou.example/card?uid=" + other.uid);

        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(other.uid, user.getIntExtra("EXTRA_USER_ID", -1));
        assertTrue(activity.isFinishing());
    }

    /** QrParseHelper's order: author login, event check-in, then a plain link; a guest is refused. */
    @Test
    public void scannedTextIsRoutedByKind() throws Exception {
        QRActivity guest = Robolectric.buildActivity(QRActivity.class).setup().get();
        guest.onScanQRCodeSuccess("https://example.org/");
        assertEquals("请先登录票友", ShadowToast.getTextOfLatestToast());

        UserInfo me = AppTestSupport.logIn(backend, "13800138643", true);
        String[][] cases = {
                {"https://piaoyou.example/login?t=1#dialog_sure", QrLoginActivity.class.getName()},
                {"https://piaoyou.example/event/7#event_sign", QrLoginActivity.class.getName()},
                {"https://example.org/news/1", BrowserActivity.class.getName()},
        };
        for (String[] c : cases) {
            QRActivity activity = Robolectric.buildActivity(QRActivity.class).setup().get();
            activity.onScanQRCodeSuccess(c[0]);
            assertEquals(c[0], c[1], next(activity));
        }
        QRActivity activity = Robolectric.buildActivity(QRActivity.class).setup().get();
        activity.onScanQRCodeSuccess("");
        assertEquals("无法识别", ShadowToast.getTextOfLatestToast());
    }
}
