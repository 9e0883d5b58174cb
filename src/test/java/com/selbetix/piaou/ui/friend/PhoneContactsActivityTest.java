/*
 * Drives the path from the friend-search options screen into the phone-contacts screen, then
 * checks how each contact is labelled and that the add button files a friend request. The app runs
 * against a local backend and a fake contacts provider. DeviceContacts answers every query with
 * three fixed rows, shaped to the columns the screen asks for. setUp starts a fresh backend for
 * each test and tearDown stops it. The texts and shown helpers flatten the list's TextViews, in
 * layout order, into one pipe-joined string, so a single regular expression can check every row's
 * labels.
 */
package com.selbetix.piaou.ui.friend;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ReadOnlyProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.FriendRoutes;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends from the phone's contacts (找票友 › 手机联系人 › PhoneContactsActivity), pm/usr/checkphone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneContactsActivityTest {

    /** The device's contacts (the host's part): name, number rows of ContactsContract's phone table. */
    public static class DeviceContacts extends ReadOnlyProvider {
        /**
         * Each row is a name and a number. The second number carries dashes while its backend
         * account is created with plain digits, so the add-friend label on that row shows the
         * screen still matches it to the registered user.
         */
        static final String[][] ROWS = {{"李四", "13800138681"}, {"王五", "138-0013-8682"}, {"陈七", "13900000000"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns follow the caller's projection, so whatever columns and order
            // the screen requests are served.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < ROWS.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    // Name and number columns get the row's values; any other column, such as an
                    // id, gets the row index as a long, so the third row's id reads 2.
                    row[c] = column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? ROWS[i][0]
                            : column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? ROWS[i][1] : (Object) (long) i;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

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
     * Walks depth first, so TextViews are collected in child order; only ViewGroups are descended
     * into.
     */
    private static void texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Each text is followed by '|', so a row with a name, a number and a label reads
     * "name|number|label|".
     */
    private static String shown(ListView list) {
        List<TextView> views = new ArrayList<>();
        texts(list, views);
        StringBuilder sb = new StringBuilder();
        for (TextView view : views) {
            sb.append(view.getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void contactsUsingTheAppCanBeAskedTheOthersInvited() throws Exception {
        // The three accounts cover the three labels: this one becomes a friend, the next is
        // registered but not a friend, and the third contact has no account at all.
        BackendServer.Account friend = backend.createUser("13800138681", "李四", true);
        BackendServer.Account user = backend.createUser("13800138682", "王五", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138683", true);
        backend.area(FriendRoutes.class).makeFriends(me.getId(), friend.uid);
        // Registering the provider under the contacts authority routes the screen's queries to
        // DeviceContacts. Granting READ_CONTACTS beforehand lets the screen query at once instead
        // of asking for the permission.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        SearchOptionActivity options = Robolectric.buildActivity(SearchOptionActivity.class).setup().get();
        RecyclerView optionList = options.recyclerView;
        // The option rows must be laid out before the first one can be clicked.
        AppTestSupport.settle(2);
        optionList.getChildAt(0).performClick();
        Intent intent = nextIntent(options);
        assertEquals(PhoneContactsActivity.class.getName(), intent.getComponent().getClassName());

        PhoneContactsActivity contacts = Robolectric.buildActivity(PhoneContactsActivity.class, intent).setup().get();
        final ListView list = contacts.listView;
        // Contacts load asynchronously, so the test waits until the list holds at least four child
        // views before reading it.
        AppTestSupport.settleUntil(() -> list.getChildCount() >= 4);
        String shown = shown(list);
        // The rows must appear in provider order, each with its name, its number as stored and its
        // label: already a friend, add friend, or invite.
        assertTrue(shown, shown.matches(".*李四\\|13800138681\\|已是好友.*王五\\|138-0013-8682\\|加好友.*陈七\\|13900000000\\|邀请.*"));

        List<TextView> views = new ArrayList<>();
        texts(list, views);
        // Clicks every TextView labelled add-friend; here only the second contact carries that
        // label.
        for (TextView view : views) {
            if (view.getText().toString().equals("加好友")) {
                view.performClick();
            }
        }
        // Waits for EMServer to go idle and then lets the main looper settle, so the request has
        // reached the backend before it is checked.
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        assertTrue(backend.area(FriendRoutes.class).hasRequest(me.getId(), user.uid));
    }
}
