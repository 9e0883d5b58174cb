/*
 * Robolectric tests of the profile-completion screen shown to a user whose profile is incomplete
 * after first login: pick an avatar and a business card, type a real name and save. Each test
 * signs in such a user through AppTestSupport.logIn, opens the screen, and feeds picked images
 * back through AccountTestSupport.returnPick as if a picker returned them. After saving, the
 * checks read the backend's stored user and the local user table; the refusal test walks through
 * the toasts in the order the checks run, and the draft test rebuilds the screen after destroying
 * it.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.AccountTestSupport.clickText;
import static com.selbetix.piaou.testsupport.AccountTestSupport.pickedImage;
import static com.selbetix.piaou.testsupport.AccountTestSupport.returnPick;
import static com.selbetix.piaou.testsupport.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Complete the profile after the first login (avatar, real name, business card). */
@RunWith(RobolectricTestRunner.class)
public class PerfectInformationActivityTest {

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

    @Test
    public void completesProfileToMain() throws Exception {
        // The false argument gives a user with an incomplete profile, the kind this screen is for.
        UserInfo user = AppTestSupport.logIn(backend, "13800139501", false);
        PerfectInformationActivity perfect = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        perfect.findViewById(R.id.avatar_large_image).performClick();
        // The avatar is tapped first and its result returned, as the picker would deliver it to
        // the screen.
        returnPick(perfect, pickedImage("avatar"));
        // A picked avatar shows the small avatar box.
        assertEquals(View.VISIBLE, perfect.findViewById(R.id.avatar_small_box).getVisibility());
        perfect.findViewById(R.id.card_large_image).performClick();
        returnPick(perfect, pickedImage("card"));
        // The name goes in after both images.
        type(perfect, R.id.real_name, "孙八");
        clickText(perfect, "保存");
        // Saving uploads and updates the server before the screen finishes, so waiting on
        // isFinishing covers the whole save.
        AppTestSupport.settleUntil(perfect::isFinishing);

        // The first screen started after saving is the main one.
        assertEquals(MainActivity.class.getName(), AppTestSupport.started(perfect).get(0));
        Map<String, Object> stored = backend.userJson(user.getId());
        assertEquals("孙八", stored.get("real_name"));
        // Both image fields must hold a value containing "showimg", the test's sign that the
        // picked file was uploaded and its reference stored.
        assertTrue(stored.get("profile").toString().contains("showimg"));
        assertTrue(stored.get("business_card").toString().contains("showimg"));
        // The local user table is updated too, not only the server.
        assertEquals("孙八", UserInfoDbService.getCurrentUser().getRealname());
    }

    @Test
    public void refusesMissingAvatarOrCard() throws Exception {
        AppTestSupport.logIn(backend, "13800139502", false);
        PerfectInformationActivity perfect = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        clickText(perfect, "保存");
        // With nothing set, the avatar is the first thing refused.
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        perfect.findViewById(R.id.avatar_large_image).performClick();
        returnPick(perfect, pickedImage("avatar"));
        clickText(perfect, "保存");
        // With an avatar but no card, the card is refused next, and the message points at the 暂无名片
        // button.
        assertEquals("请上传名片，没有名片请点“暂无名片”", ShadowToast.getTextOfLatestToast());
        // Marking "no card" passes the card check without an image.
        perfect.findViewById(R.id.no_card).performClick();
        clickText(perfect, "保存");
        // The last refusal is for business tags, which this test never picks.
        assertEquals("请至少选择一个业务标签", ShadowToast.getTextOfLatestToast());
    }

    /** What was typed and uploaded but not saved comes back on the next visit. */
    @Test
    public void keepsUnsavedDraft() throws Exception {
        AppTestSupport.logIn(backend, "13800139503", false);
        // The controller is kept so the screen can later be taken through pause, stop and destroy.
        ActivityController<PerfectInformationActivity> first = Robolectric.buildActivity(PerfectInformationActivity.class).setup();
        first.get().findViewById(R.id.avatar_large_image).performClick();
        returnPick(first.get(), pickedImage("avatar"));
        type(first.get(), R.id.real_name, "周九");
        // The screen is destroyed without saving, so anything seen below can only come from a kept
        // draft.
        first.pause().stop().destroy();

        // A new instance must bring back both the typed name and the uploaded avatar.
        PerfectInformationActivity again = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        assertEquals("周九", ((EditText) again.findViewById(R.id.real_name)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.avatar_small_box).getVisibility());
    }
}
