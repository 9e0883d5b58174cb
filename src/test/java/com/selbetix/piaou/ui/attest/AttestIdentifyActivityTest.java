package com.selbetix.piaou.ui.attest;

import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.account.RegisterCertificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

/** Identity attestation (编辑资料 › 身份认证 › AttestIdentifyActivity → pm/usr/verify/get4_0). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttestIdentifyActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn(backend, "13800139041", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Never attested: the screen's step-0 branch hands over to the photo route (the online form is left for an answer without a level-2 entry). */
    @Test
    public void anUnsubmittedIdentityGoesToThePhotoRoute() {
        AttestIdentifyActivity activity = Robolectric.buildActivity(AttestIdentifyActivity.class).setup().get();
        // as first drawn, while the server's answer is under way: the fields say what goes in them, the button what it does
        assertEquals("请输入姓名|请输入身份证号|提交审核",
                activity.realnameEdit.getHint() + "|" + activity.idcardEdit.getHint() + "|" + activity.commitButton.getText());
        AppTestSupport.settleUntil(activity::isFinishing);
        assertEquals(RegisterCertificationActivity.class.getName(), nextStarted(activity));
    }
}
