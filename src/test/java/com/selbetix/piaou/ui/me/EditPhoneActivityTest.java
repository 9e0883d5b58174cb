/*
 * Drives EditPhoneActivity under Robolectric against a backend that setUp starts and tearDown
 * stops for every test, so each test begins with no users or codes. A test logs in first, so the
 * screen has a bound number and a session, then types a new number, asks for a code by text or
 * voice, and commits it. The askCode helper returns only once the backend has recorded a code for
 * the new number, so callers can read that code back with lastSmsCode. Results are checked through
 * toasts, the user the backend stores, the local preferences and the request log.
 */
package com.selbetix.piaou.ui.me;

import android.widget.TextView;

import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change the bound phone (Me › 编辑资料 › 手机号), then the app logs out. */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Reset at the start of every test, before the backend is started.
        EMServer.reset();
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Waits on the backend with settleUntil rather than a fixed number of settle rounds, because
     * the code request completes later; returning earlier would leave lastSmsCode null for the
     * caller.
     */
    private EditPhoneActivity askCode(String newPhone) {
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        type(edit, R.id.new_phone, newPhone);
        edit.findViewById(R.id.sms_verification_code).performClick();
        AppTestSupport.settleUntil(() -> backend.lastSmsCode(newPhone) != null);
        return edit;
    }

    @Test
    public void changesPhoneAndLogsOut() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800139101", true);
        String sid = user.getSid();
        EditPhoneActivity edit = askCode("13800139102");
        // The current number shown is the logged-in one, not the new number just typed.
        assertEquals("当前绑定的手机号：13800139101",
                ((TextView) edit.findViewById(R.id.curr_phone_number)).getText().toString());
        // The code comes from the backend's record, so the test does not depend on how codes are
        // generated.
        type(edit, R.id.verification, backend.lastSmsCode("13800139102"));
        edit.findViewById(R.id.commit_button).performClick();
        // A successful change finishes the activity, so waiting on isFinishing ties the checks
        // below to the end of the commit.
        AppTestSupport.settleUntil(edit::isFinishing);

        assertEquals("13800139102", backend.userJson(user.getId()).get("phone"));
        // An empty sid in the preferences is the local half of the logout.
        assertTrue(Utils.isEmpty(UserPreferences.getInstance().getSid()));
        // the old session is over on the server too (pm/usr/logout)
        assertEquals(1, RestClient.userInfoApi().getUserInfo(sid, "").execute().body().code);
    }

    @Test
    public void refusesSameOrTakenPhoneAndWrongCode() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800139103", true);
        backend.createUser("13800139104", "李四", true);
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        // With no number typed, the click is refused before any request is made, so the toast can
        // be read without settling.
        edit.findViewById(R.id.sms_verification_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.new_phone, "13800139103");
        edit.findViewById(R.id.sms_verification_code).performClick();
        // Typing the number that is already bound is also refused locally; the expected text comes
        // from a string resource rather than a literal.
        assertEquals(edit.getString(R.string.please_enter_new_phone_number), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.new_phone, "13800139104");
        edit.findViewById(R.id.sms_verification_code).performClick();
        // A taken number is refused by the server, so its toast only appears after the request;
        // ten rounds is a fixed wait, not a condition.
        AppTestSupport.settle(10);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        edit = askCode("13800139105");
        String code = backend.lastSmsCode("13800139105");
        // Picks a code that is sure to differ from the one sent: if the backend sent 1234 the test
        // types 4321, otherwise it types 1234.
        type(edit, R.id.verification, code.equals("1234") ? "4321" : "1234");
        edit.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settle(10);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong code the screen stays open and the server still holds the original number.
        assertFalse(edit.isFinishing());
        assertEquals("13800139103", backend.userJson(user.getId()).get("phone"));
    }

    /** 语音验证码: the code is asked as a voice call (smsType 1) and the app says a call is coming. */
    @Test
    public void voiceCode() throws Exception {
        AppTestSupport.logIn(backend, "13800139106", true);
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        type(edit, R.id.new_phone, "13800139107");
        edit.findViewById(R.id.voice_verification_code).performClick();
        AppTestSupport.settleUntil(() -> backend.lastSmsCode("13800139107") != null);
        // The choice of a voice code is visible only as a request parameter, so it is checked in
        // the raw request log.
        assertTrue(backend.requestLog().toString().contains("smsType=1"));
        // The cast expects the latest dialog to be a PuAlertDialog; any other dialog type fails
        // the test at this line.
        PuAlertDialog dialog = (PuAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.voice_sms_notice),
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
    }
}
