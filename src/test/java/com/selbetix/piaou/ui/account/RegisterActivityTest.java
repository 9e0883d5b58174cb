/*
 * Robolectric tests of personal registration and certification, and of the company certification
 * reached after it, against a BackendServer. personalWithCode goes from the register chooser to
 * the personal screen and fills in a phone and the code the backend sent for it, leaving the
 * agreement box and commit to each test. After each submission the tests wait for the screen to
 * finish, read what ProfileRoutes kept for the user, and follow the started intents to the success
 * screen, checking its text and what it opens next.
 */
package com.selbetix.piaou.ui.account;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import backend.ProfileRoutes;
import backend.UserRoutes;

import static com.selbetix.piaou.testsupport.AccountTestSupport.pickedImage;
import static com.selbetix.piaou.testsupport.AccountTestSupport.returnPick;
import static com.selbetix.piaou.testsupport.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register a personal account (phone + SMS code), certify it with name, ID number and ID photos, then the company. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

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

    /** 注册 › 个人注册: the phone typed, the code asked and typed. */
    private RegisterPersonalActivity personalWithCode(String phone) {
        // Starts from the chooser so the intent it builds for the personal screen is the one used.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.ll_personal_register).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        RegisterPersonalActivity personal = Robolectric.buildActivity(RegisterPersonalActivity.class, next).setup().get();
        type(personal, R.id.phone_number_edit, phone);
        personal.findViewById(R.id.sms_verification_code).performClick();
        // Waits until the backend has a code for this phone before reading it.
        AppTestSupport.settleUntil(() -> backend.lastSmsCode(phone) != null);
        // The agreement box and commit are left to the caller, so both the refusal and success
        // paths can use this helper.
        type(personal, R.id.verify_edit, backend.lastSmsCode(phone));
        return personal;
    }

    @Test
    public void registersAndCertifiesPersonalAccount() throws Exception {
        // A phone no user has, so registration can succeed.
        RegisterPersonalActivity personal = personalWithCode("13800139701");
        ((CheckBox) personal.findViewById(R.id.check_box)).setChecked(true);
        personal.findViewById(R.id.commit_button).performClick();
        // Registering saves the new uid in preferences before the screen finishes.
        AppTestSupport.settleUntil(personal::isFinishing);
        int uid = Integer.parseInt(UserPreferences.getInstance().getUid());
        // The backend stored the user under that uid with the typed phone.
        assertEquals("13800139701", backend.userJson(uid).get("phone"));

        // After registering, the certification screen comes next.
        Intent next = shadowOf(personal).getNextStartedActivity();
        assertEquals(RegisterCertificationActivity.class.getName(), next.getComponent().getClassName());
        RegisterCertificationActivity cert = Robolectric.buildActivity(RegisterCertificationActivity.class, next).setup().get();
        type(cert, R.id.name_edit, "吴十");
        // An 18-character ID number, the length the field is given here.
        type(cert, R.id.card_number_edit, "110101199001011234");
        cert.findViewById(R.id.iv_add_ID_front).performClick();
        returnPick(cert, pickedImage("front"));
        cert.findViewById(R.id.iv_add_ID_back).performClick();
        // Front and back photos are each picked through their own button.
        returnPick(cert, pickedImage("back"));
        cert.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settleUntil(cert::isFinishing);

        // The certification fields the backend kept for this uid.
        Map<String, Object> sent = backend.area(ProfileRoutes.class).verification(uid, 2);
        assertEquals("吴十", sent.get("name"));
        assertEquals("110101199001011234", sent.get("idcard"));
        // Both photos must hold a value containing "showimg", the test's sign that each was
        // uploaded.
        assertTrue(sent.get("image").toString().contains("showimg"));
        assertTrue(sent.get("image1").toString().contains("showimg"));

        next = shadowOf(cert).getNextStartedActivity();
        // Other screens may be started first, so started intents are skipped until the success
        // screen's.
        while (!RegisterSuccessActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(cert).getNextStartedActivity();
        }
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, next).setup().get();
        // The success text for the personal certification.
        assertEquals("恭喜实名资料提交成功", ((TextView) success.findViewById(R.id.tv_success_txt)).getText().toString());
        success.findViewById(R.id.commit_button2).performClick();
        Intent main = shadowOf(success).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The button leads to Main with the new-user extra, which starts the flow covered by
        // RecommendUserActivityTest.
        assertTrue(main.getBooleanExtra("EXTRA_NEW_USER", false));
    }

    @Test
    public void refusesWithoutAgreementOrForRegisteredPhone() throws Exception {
        RegisterPersonalActivity personal = personalWithCode("13800139702");
        // The agreement box is left unchecked.
        personal.findViewById(R.id.commit_button).performClick();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open.
        assertFalse(personal.isFinishing());

        // The phone is registered before the personal screen asks for a code.
        backend.createUser("13800139703", "郑一", true);
        personal = personalWithCode("13800139703");
        ((CheckBox) personal.findViewById(R.id.check_box)).setChecked(true);
        // Settling after checking the box lets the change reach the screen before commit.
        AppTestSupport.settle(5);
        personal.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settle(10);
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("该手机号已注册"));
    }

    /** The company part (RegisterSuccess › 完善公司信息): licence, name, code, city, capital. */
    @Test
    public void certifiesCompany() throws Exception {
        // A signed-in user with a complete profile, so the company screen has a uid to save under.
        int uid = AppTestSupport.logIn(backend, "13800139704", true).getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyInformationActivity.class)
                .putExtra("EXTRA_NEW_USER", true);
        CompanyInformationActivity company = Robolectric.buildActivity(CompanyInformationActivity.class, intent).setup().get();
        // Commit with nothing filled in gives the first refusal.
        company.findViewById(R.id.commit_button).performClick();
        assertEquals(company.getString(R.string.please_input_recaname), ShadowToast.getTextOfLatestToast());
        type(company, R.id.company_name_edit, "某某票据公司");
        type(company, R.id.code_edit, "91110000MA00000000");
        // what the area and capital pickers put in their fields
        ((TextView) company.findViewById(R.id.register_city_edit)).setText("北京 北京");
        ((TextView) company.findViewById(R.id.register_capital_edit)).setText("1000万以内");
        company.findViewById(R.id.iv_add_license).performClick();
        returnPick(company, pickedImage("licence"));
        // With every field and the licence set, commit is expected to go through.
        company.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settleUntil(company::isFinishing);

        Map<String, Object> sent = backend.area(ProfileRoutes.class).verification(uid, 3);
        assertEquals("某某票据公司", sent.get("cop_name"));
        assertEquals("91110000MA00000000", sent.get("cop_no"));
        // The city and capital go to the server exactly as typed in the fields.
        assertEquals("北京 北京", sent.get("cop_city"));
        assertEquals("1000万以内", sent.get("cop_cap"));
        Intent next = shadowOf(company).getNextStartedActivity();
        // Started intents are skipped until the success screen's, as in the personal flow.
        while (!RegisterSuccessActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(company).getNextStartedActivity();
        }
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, next).setup().get();
        // The company flow shows its own success text, without the word for real-name.
        assertEquals("恭喜资料提交成功", ((TextView) success.findViewById(R.id.tv_success_txt)).getText().toString());
    }
}
