/*
 * Robolectric tests of SMS-code login against a BackendServer: asking for a code, typing it, and
 * where the app goes next for a complete, incomplete or multi-role user. The helpers open
 * LoginActivity either plainly or as Me's header opens it, type into fields with a short settle
 * after each, and ask the backend for the code it sent; the tests then wait for the login screen
 * to finish and check the screens started, what was saved in preferences and the local user table,
 * and which server paths were called. The IM server is reset in setUp before the backend starts,
 * so IM login state from a previous test does not carry over.
 */
package com.selbetix.piaou.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.crm.TtyActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.me.MeFragment;
import com.selbetix.piaou.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by phone + SMS code, the entrance of a multi-role user. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        EMServer.reset();
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The login screen as Me's header "登录" opens it. */
    private static LoginActivity openFromMeHeader() {
        // Builds the real main screen so the path through the Me tab is exercised rather than
        // starting LoginActivity directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom box's first child holds one view per tab, so TAB_ME is used as a child index.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_box)).getChildAt(0);
        tabs.getChildAt(MainActivity.TAB_ME).performClick();
        MeFragment me = null;
        // The Me fragment is found by type among all attached fragments; if none exists, me stays
        // null and the test fails at the next line.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                me = (MeFragment) fragment;
            }
        }
        final RecyclerView rows = (RecyclerView) me.getView().findViewById(R.id.me_recycler_view);
        // Rows are laid out only after settling; findViewHolderForAdapterPosition would give null
        // for row 0 before that.
        AppTestSupport.settleUntil(() -> rows.getChildCount() > 0);
        // What Main has started so far is read and discarded before the login click.
        AppTestSupport.started(main);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.to_login).performClick();
        // The intent the header's 登录 button started is reused, so any extras it carries reach the
        // login screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static LoginActivity open() {
        // A login screen built with an empty intent, as if opened on its own.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Two settle rounds let text-change listeners and any work they post run before the next
        // step.
        AppTestSupport.settle(2);
    }

    /** Types the phone, taps "获取验证码" and waits for the stand-in to send the code. */
    private String askCode(LoginActivity login, String phone) {
        type(login, R.id.phone_number_edit, phone);
        login.findViewById(R.id.sms_verification_code).performClick();
        // Waits until the backend has recorded a code for this phone, so the request really went
        // out before the code is read.
        AppTestSupport.settleUntil(() -> backend.lastSmsCode(phone) != null);
        return backend.lastSmsCode(phone);
    }

    @Test
    public void logsInWithSmsCodeToMain() throws Exception {
        BackendServer.Account account = backend.createUser("13800139001", "王五", true);
        LoginActivity login = openFromMeHeader();
        // The code the backend sent is typed back into the code field; no separate tap is needed,
        // so the login is expected to start once the code is entered.
        type(login, R.id.verify_edit, askCode(login, account.phone));
        // A finishing login screen means the whole login chain, including the next screen's start,
        // has run.
        AppTestSupport.settleUntil(login::isFinishing);

        // Exactly one screen, the main one, must have been started, because the user's profile is
        // complete.
        assertEquals(Arrays.asList(MainActivity.class.getName()), AppTestSupport.started(login));
        UserInfo me = UserInfoDbService.getCurrentUser();
        assertEquals("王五", me.getRealname());
        // The uid is stored as text, so the backend's numeric uid is compared through
        // String.valueOf.
        assertEquals(String.valueOf(account.uid), UserPreferences.getInstance().getUid());
        assertEquals(backend.userJson(account.uid).get("phone"), UserPreferences.getInstance().getPhone());
        // IM login happens after the screen finishes, so it is awaited separately.
        AppTestSupport.settleUntil(() -> EMClient.getInstance().isLoggedInBefore());
        // The IM account is the fixed prefix followed by the backend uid.
        assertEquals("erv6rf_" + account.uid, EMClient.getInstance().getCurrentUser());
        String log = backend.requestLog().toString();
        // Each path must appear somewhere in the backend's log; only contains is used, so their
        // order is not checked.
        for (String path : new String[]{"usr/exists", "util/apitoken", "util/sms", "usr/smslogin", "usr/multisysroles"}) {
            assertTrue(path + " in " + log, log.contains(path));
        }
        // the session the app keeps is one the stand-in opened
        assertTrue(RestClient.userInfoApi().getUserInfo(UserPreferences.getInstance().getSid(), "")
                .execute().body().result);
    }

    @Test
    public void refusesEmptyOrUnknownPhoneAndWrongCode() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.sms_verification_code).performClick();
        // With the phone field empty, the code button refuses before any request, with this toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone_number_edit, "13800139009");
        AppTestSupport.settle(2);
        login.findViewById(R.id.sms_verification_code).performClick();
        // Ten settle rounds give the existence check time to return from the backend.
        AppTestSupport.settle(10);
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
        // An unregistered phone gets no code at all.
        assertNull(backend.lastSmsCode("13800139009"));

        backend.createUser("13800139002", "王五", true);
        // The user is created after the screen opened, so the next request must see the new
        // account on the server.
        AppTestSupport.settle(5);
        String code = askCode(login, "13800139002");
        // Picks a code certain to differ from the real one: "1234" unless the real code is "1234",
        // then "4321"; e.g. a real "5678" gives "1234".
        String wrong = code.equals("1234") ? "4321" : "1234";
        type(login, R.id.verify_edit, wrong);
        AppTestSupport.settle(10);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the login screen open and stores no session id.
        assertFalse(login.isFinishing());
        assertTrue(Utils.isEmpty(UserPreferences.getInstance().getSid()));
    }

    @Test
    public void incompleteProfileGoesToPerfectInformation() throws Exception {
        // The false third argument gives a user without a complete profile.
        BackendServer.Account account = backend.createUser("13800139003", "王五", false);
        LoginActivity login = open();
        type(login, R.id.verify_edit, askCode(login, account.phone));
        AppTestSupport.settleUntil(login::isFinishing);
        // Such a user is sent to profile completion instead of the main screen.
        assertEquals(Arrays.asList(PerfectInformationActivity.class.getName()), AppTestSupport.started(login));
    }

    /** The sign-in screen (SignInActivity, which nothing opens) asks a new phone for an invitation code while the server's switch is on. */
    @Test
    public void signInAsksANewPhoneForAnInvitationCodeWhenTheServerDoes() throws Exception {
        // The switch setting under which this test expects the invitation field to show.
        backend.setSwitches(false, false, true);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.phone_number_edit, "13800139005");
        signIn.findViewById(R.id.sms_verification_code).performClick();
        AppTestSupport.settleUntil(() -> backend.lastSmsCode("13800139005") != null);
        // The invitation field becomes visible once the code was sent to the new phone.
        assertEquals(android.view.View.VISIBLE, signIn.invitationText.getVisibility());
    }

    /** A user with a 天添益 role is asked for the entrance; each choice opens its screen. */
    @Test
    public void multiRoleUserChoosesEntrance() throws Exception {
        BackendServer.Account account = backend.createUser("13800139004", "王五", true);
        // Gives the user a named role with an address, which makes login ask which entrance to
        // use.
        backend.setPjtRole(account.uid, "天添益", "https://example.org/pjt");
        LoginActivity login = open();
        type(login, R.id.verify_edit, askCode(login, account.phone));
        AppTestSupport.settleUntil(login::isFinishing);
        // Only the next started intent is checked here, and it is reused below to open the
        // entrance screen twice.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RoleEntranceInquiryActivity.class.getName(), next.getComponent().getClassName());
        // The role's title is kept in preferences at login, before the user picks an entrance.
        assertEquals("天添益", UserPreferences.getInstance().getPjtRoleInfo().getTitle());

        RoleEntranceInquiryActivity inquiry = Robolectric.buildActivity(RoleEntranceInquiryActivity.class, next).setup().get();
        inquiry.findViewById(R.id.entrance_tty).performClick();
        Intent tty = shadowOf(inquiry).getNextStartedActivity();
        assertEquals(TtyActivity.class.getName(), tty.getComponent().getClassName());
        // Choosing the tty entrance also closes the chooser.
        assertTrue(inquiry.isFinishing());

        // A fresh chooser is built from the same intent because the first one is already
        // finishing.
        inquiry = Robolectric.buildActivity(RoleEntranceInquiryActivity.class, next).setup().get();
        inquiry.findViewById(R.id.entrance_piaoyou).performClick();
        // The other choice leads to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(inquiry).getNextStartedActivity().getComponent().getClassName());
    }
}
