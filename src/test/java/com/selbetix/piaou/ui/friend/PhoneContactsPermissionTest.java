/*
 * Checks how the phone-contacts screen handles the contacts permission. A first launch requests
 * READ_CONTACTS, a grant lets loading run, and a denial finishes the screen. When the package
 * manager says a rationale should be shown, a dialog explains instead of a request being made.
 * Each test starts its own backend and logs a user in. No contacts provider is registered, so a
 * granted load ends with the no-contacts toast.
 */
package com.selbetix.piaou.ui.friend;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.selbetix.piaou.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PermissionsDispatcher flow for contacts (granted, denied, rationale) on the phone contacts page. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsPermissionTest {

    /**
     * Compared element by element with the recorded request and passed back unchanged in the
     * result callback.
     */
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn(backend, "13800138601", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void asksTheHostThenLoadsWhenGranted() {
        PhoneContactsActivity activity = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        // Robolectric records the last permission request; its request code must be echoed back
        // for the screen's callback to act on the result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(CONTACTS, request.requestedPermissions);

        // The grant is set on the application as well as reported in the callback, so the second
        // launch below finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, CONTACTS,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppTestSupport.settle(10);
        // A grant must leave the page open.
        assertFalse(activity.isFinishing());
        // No contacts on the phone: the progress dialog closes with a toast.
        AppTestSupport.settleUntil(() -> ShadowToast.showedToast("系统暂无联系人"));
        assertTrue(ShadowToast.showedToast("系统暂无联系人"));
        // The loading dialog must be dismissed once the empty result arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Granted already: no second request.
        PhoneContactsActivity again = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        // A null here means the second screen went straight to loading without requesting again.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void deniedClosesThePageAndRationaleExplainsFirst() {
        PhoneContactsActivity activity = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission is never granted on the application here, so only the callback reports
        // the denial, and that alone must finish the page.
        activity.onRequestPermissionsResult(request.requestCode, CONTACTS,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());

        // With the rationale flag set, the next launch explains first, so no request is recorded
        // and the explanatory dialog is the latest one shown.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        PhoneContactsActivity explained = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        AppTestSupport.settle(2);
        assertNull(shadowOf(explained).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialogText(dialog).contains("打开你的联系人权限吧"));
    }

    /**
     * Reads from the window's decor view so that both the title and the message texts are
     * included.
     */
    private static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Appends each TextView's text followed by '|', walking the children depth first.
     */
    private static void collect(android.view.View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
