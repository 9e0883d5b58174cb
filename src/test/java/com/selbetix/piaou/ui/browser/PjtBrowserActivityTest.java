/*
 * Drives the PJT tab of a logged-in workspace under Robolectric. setUp starts the backend, logs a
 * user in and opens the workspace, then takes the PJT activity out of the workspace's
 * LocalActivityManager by its "pjt" key. Each test therefore works on the child the workspace
 * shows, not on a separately launched screen. The upload tests call the web view's chrome client
 * as the page would, read the chooser intent the activity starts, and answer through
 * onActivityResult. The last test clicks the toolbar's right button.
 */
package com.selbetix.piaou.ui.browser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;
import com.selbetix.piaou.ui.crm.TtyActivity;
import com.selbetix.piaou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 天添益 workspace's PJT tab: the PJT web app's file upload, and its way back to 票友. */
@RunWith(RobolectricTestRunner.class)
public class PjtBrowserActivityTest {

    /**
     * A backend is started fresh in each setUp and stopped in tearDown, so no account or route
     * state carries from one test to the next.
     */
    private BackendServer backend;
    /**
     * The workspace's embedded child, taken from its local activity manager rather than built with
     * its own controller.
     */
    private PjtBrowserActivity pjt;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        UserInfo user = AppTestSupport.logIn(backend, "13800002901", true);
        TtyActivity tty = CrmTestSupport.openWorkspace(backend, user);
        // The cast holds only if the workspace registered a PjtBrowserActivity under "pjt". A
        // missing key gives null, and each test then fails at its first use of pjt.
        pjt = (PjtBrowserActivity) tty.getLocalActivityManager().getActivity("pjt");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The page's file input opens a gallery chooser offering the camera; the picked image goes back to the page once. */
    @Test
    public void uploadsPickedImage() {
        // The camera permission is granted before the chooser is requested, because the test
        // expects a camera capture intent among the chooser's initial intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebView web = pjt.findViewById(R.id.web_view);
        final List<Uri[]> received = new ArrayList<>();
        // Calls onShowFileChooser as the WebView would when the page's file input is used. The
        // null third argument is the FileChooserParams parameter.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received.add(value);
            }
        }, null);

        // The activity answers with one chooser intent: its main intent is a gallery pick, and its
        // first initial intent is an image capture.
        Intent chooser = shadowOf(pjt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Parcelable[] camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) camera[0]).getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked image arrives as the result intent's data, and the callback gets a
        // one-element array holding exactly that Uri.
        pjt.onActivityResult(1234, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, received.size());
        assertArrayEquals(new Uri[]{picked}, received.get(0));
        // A second result, here a cancel, must not reach the callback again. After the first
        // answer no callback is pending, so received keeps its single entry.
        pjt.onActivityResult(1234, Activity.RESULT_CANCELED, null);
        assertEquals("answered once; a later result finds no page waiting", 1, received.size());
    }

    /** A cancelled chooser answers the page with nothing. */
    @Test
    public void cancelledChooserAnswersNull() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebView web = pjt.findViewById(R.id.web_view);
        final List<Uri[]> received = new ArrayList<>();
        // This follows the same path as the upload test, but the result is RESULT_CANCELED with no
        // intent. The page still gets exactly one call, with null, so its file input is not left
        // waiting for an answer.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> received.add(value), null);
        pjt.onActivityResult(1234, Activity.RESULT_CANCELED, null);
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }

    /** 打开票友 leaves the workspace for Main and makes Main the next start's screen. */
    @Test
    public void opensPiaoyou() {
        // The toolbar's right button is the 打开票友 action. It stores "main" as the welcome
        // redirection, and MainActivity is the first activity that pjt starts.
        pjt.toolbar.getRightButton().performClick();
        assertEquals("main", CommonPreferences.getInstance().getWelcomeRedirection());
        assertEquals(MainActivity.class.getName(), AppTestSupport.started(pjt).get(0));
    }
}
