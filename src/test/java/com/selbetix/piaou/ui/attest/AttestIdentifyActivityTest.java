package com.selbetix.piaou.ui.attest;

import android.view.View;

import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.account.RegisterCertificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.ProfileRoutes;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P1 identity attestation (编辑资料 › 身份认证 › AttestIdentifyActivity → pm/usr/verify/get4_0, id_online). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttestIdentifyActivityTest {

    private BackendServer backend;
    private int uid;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        uid = AppTestSupport.logIn(backend, "13800139041", true).getId();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void onlineCheckPassesTheIdentity() {
        AttestIdentifyActivity activity = Robolectric.buildActivity(AttestIdentifyActivity.class).setup().get();
        AppTestSupport.settle(5);
        // never attested: the online form stays
        assertTrue(activity.realnameEdit.isShown() && activity.idcardEdit.isShown() && activity.commitButton.getWidth() > 0);
        // the fields say what goes in them, the button what it does
        assertEquals("请输入姓名|请输入身份证号|提交审核",
                activity.realnameEdit.getHint() + "|" + activity.idcardEdit.getHint() + "|" + activity.commitButton.getText());

        activity.realnameEdit.setText("张三");
        activity.idcardEdit.setText("11010519491231002X");
        activity.commitButton.performClick();
        AppTestSupport.settleUntil(() -> activity.resultText.isShown());

        assertEquals("审核已通过", activity.resultText.getText().toString());
        assertEquals(View.GONE, activity.idcardEdit.getVisibility());
        assertEquals(3, backend.area(ProfileRoutes.class).attestStep(uid, 2));
        assertEquals(1, ((Number) backend.userJson(uid).get("v2")).intValue());
    }

    @Test
    public void badInputIsRefusedAndAnUnsubmittedIdentityGoesToThePhotoRoute() throws Exception {
        AttestIdentifyActivity activity = Robolectric.buildActivity(AttestIdentifyActivity.class).setup().get();
        AppTestSupport.settle(5);
        activity.realnameEdit.setText("");
        activity.commitButton.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(1);
        activity.realnameEdit.setText("张三");
        activity.idcardEdit.setText("1101051949");
        activity.commitButton.performClick();
        assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(3);
        assertEquals(0, backend.area(ProfileRoutes.class).attestStep(uid, 2));

        // a wrong check digit: the online check refuses, the screen says so
        AppTestSupport.settle(1);
        activity.idcardEdit.setText("110105194912310021");
        activity.commitButton.performClick();
        AppTestSupport.settleUntil(() -> activity.resultText.isShown());
        assertTrue(activity.resultText.getText().toString().startsWith("审核未通过"));
        assertEquals(2, backend.area(ProfileRoutes.class).attestStep(uid, 2));

        // the business card passed, the identity not yet submitted: the photo route
        int other = AppTestSupport.logIn(backend, "13800139042", true).getId();
        backend.area(ProfileRoutes.class).reviewAttest(other, 1, true, "");
        AttestIdentifyActivity again = Robolectric.buildActivity(AttestIdentifyActivity.class).setup().get();
        AppTestSupport.settleUntil(again::isFinishing);
        assertEquals(RegisterCertificationActivity.class.getName(), nextStarted(again));
        assertTrue(again.isFinishing());
    }
}
