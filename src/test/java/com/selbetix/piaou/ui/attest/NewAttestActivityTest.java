/*
 * Drives NewAttestActivity through two paths. With a passed review for the user, it shows the
 * result text, takes a new card image through the picker result and commits it; afterwards the
 * button reads 审核中 and the backend records the user's step as 1. With a level-3, step-1 launch and
 * no submission, it finishes and starts CompanyInformationActivity. Each test starts its own
 * backend and logs in a fresh user.
 */
package com.selbetix.piaou.ui.attest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.account.CompanyInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;
import backend.ProfileRoutes;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Business-card and licence attestation (NewAttestActivity → pm/util/uploadimg, pm/usr/verify/commit4_0). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewAttestActivityTest {

    private BackendServer backend;
    private int uid;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        uid = AppTestSupport.logIn(backend, "13800139061", true).getId();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the launch intent the app itself would send, by calling ActivityLauncher from a bare
     * host activity and taking the intent Robolectric recorded, so the level and step extras match
     * the real launcher.
     */
    private static Intent launched(int level, int step) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.toAttestActivityNew(host, level, step);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aNewBusinessCardIsUploadedAndWaitsForReview() throws Exception {
        backend.area(ProfileRoutes.class).reviewAttest(uid, 1, true, "");
        NewAttestActivity activity = Robolectric.buildActivity(NewAttestActivity.class, launched(1, 0)).setup().get();
        // The test waits for the result text to show before reading it.
        AppTestSupport.settleUntil(() -> activity.resultText.isShown());
        assertTrue(activity.resultText.getText().toString().startsWith("审核已通过"));

        // pick a new card
        activity.resultText.performClick();
        // The picker intent recorded by the click is kept, so receiveResult can answer that exact
        // request.
        Intent picker = nextIntent(activity);
        // A 60 by 40 solid blue PNG is written to the cache directory, so the picked media points
        // at a real, decodable file.
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(card)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", card.getAbsolutePath()));
        // Delivers RESULT_OK for the picker request, with the picked list under Boxing's
        // selected-media extra, as the picker would on return.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        AppTestSupport.settle(2);
        assertEquals("提交审核", activity.commitButton.getText().toString());

        activity.commitButton.performClick();
        // Upload and commit finish over several settle rounds, so the loop settles until the
        // button text changes.
        AppTestSupport.settleUntil(() -> activity.commitButton.getText().toString().startsWith("审核中"));
        assertEquals("审核中，请稍候...", activity.commitButton.getText().toString());
        assertEquals(1, backend.area(ProfileRoutes.class).attestStep(uid, 1));
    }

    @Test
    public void anUnsubmittedLicenceGoesOnToTheCompanyScreen() {
        NewAttestActivity activity = Robolectric.buildActivity(NewAttestActivity.class, launched(3, 1)).setup().get();
        // The screen hands over and finishes itself, so the test waits for isFinishing before
        // reading the next intent.
        AppTestSupport.settleUntil(activity::isFinishing);
        assertEquals(CompanyInformationActivity.class.getName(), nextIntent(activity).getComponent().getClassName());
    }
}
