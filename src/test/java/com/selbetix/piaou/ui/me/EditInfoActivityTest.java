/*
 * Tests EditInfoActivity, the profile editor, against a local backend with native graphics, so
 * decoded bitmaps and drawn pixels can be checked. Each test logs a user in and keeps the uid,
 * then opens the editor and waits until its adapter exists. It reaches rows by adapter position
 * through row(), changes a field through that row's dialog or screen, and waits until the
 * backend's user JSON and the row's right-hand text agree. The positions used are 1 avatar, 2 real
 * name, 3 WeChat, 6 and 7 attestation, 8 city, 9 labels, 10 job title, 11 company and 12 address.
 */
package com.selbetix.piaou.ui.me;

import android.Manifest;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.ServerApiUrl;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.testsupport.AccountTestSupport;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ReadOnlyProvider;
import com.selbetix.piaou.ui.attest.AttestIdentifyActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.widget.dialog.PuCommonModifyDialog;
import com.selbetix.piaou.widget.dialog.SelectAreaDialog;
import com.selbetix.piaou.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;
import backend.ProfileRoutes;
import backend.UserRoutes;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile (我的 › 头像 › EditInfoActivity → pm/usr/verify/get4_0, pm/usr/alteraccount). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoActivityTest {

    private BackendServer backend;
    /**
     * The logged-in user's id, used to read that user's record back through backend.userJson(uid).
     */
    private int uid;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        uid = AppTestSupport.logIn(backend, "13800139071", true).getId();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static View row(EditInfoActivity activity, int position) {
        // Scrolls first because RecyclerView binds only rows near the screen. Without the scroll,
        // findViewHolderForAdapterPosition could return null and itemView would throw. Callers
        // fetch the row again on each use, since a recycled holder can be bound to another
        // position.
        activity.recyclerView.scrollToPosition(position);
        AppTestSupport.settle(2);
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static String right(View row) {
        return ((TextView) row.findViewById(R.id.setting_right_text)).getText().toString();
    }

    @Test
    public void theRealNameIsChangedAndAttestationStatesShow() {
        // The attestation review is recorded on the backend before the editor opens, so the
        // editor's first load already includes it.
        backend.area(ProfileRoutes.class).reviewAttest(uid, 2, true, "");
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        AppTestSupport.settleUntil(() -> activity.infoAdapter != null);
        // Thirteen rows, with position 2 showing the user's real name.
        assertEquals(13, activity.infoAdapter.getItemCount());
        assertEquals("张三", right(row(activity, 2)));
        // identity passed: the badge instead of "not attested"
        assertEquals(View.VISIBLE, row(activity, 6).findViewById(R.id.attest_icon).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 7).findViewById(R.id.setting_attest_text).getVisibility());

        row(activity, 2).performClick();
        PuCommonModifyDialog dialog = (PuCommonModifyDialog) ShadowDialog.getLatestDialog();
        // A one-character name is refused with a toast and the dialog stays open. The same dialog
        // is then reused to enter a valid name.
        dialog.getInputEdit().setText("A");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.please_enter_a_valid_name2), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        AppTestSupport.settle(1);
        dialog.getInputEdit().setText("王五");
        dialog.findViewById(R.id.confirm).performClick();
        // The row is fetched again on each poll because refreshing the list rebinds it. The
        // backend's real_name field must hold the new name as well.
        AppTestSupport.settleUntil(() -> "王五".equals(right(row(activity, 2))));
        assertEquals("王五", right(row(activity, 2)));
        assertEquals("王五", backend.userJson(uid).get("real_name"));

        row(activity, 6).performClick();
        assertEquals(AttestIdentifyActivity.class.getName(), nextStarted(activity));
    }

    private EditInfoActivity open() {
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        AppTestSupport.settleUntil(() -> activity.infoAdapter != null);
        return activity;
    }

    private static GridView gridIn(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = gridIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's pictures as MediaStore lists them to the picker: one 60x40 photo. */
    public static class Gallery extends ReadOnlyProvider {
        /**
         * Static, because Robolectric creates the provider instance itself. The test therefore
         * sets the file before registering the provider.
         */
        static File photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its uri, selection or order, returns the same single row: id
            // 1, the photo's path and size, and a PNG MIME type.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE});
            cursor.addRow(new Object[]{1, photo.getAbsolutePath(), photo.length(), "image/png"});
            return cursor;
        }
    }

    /** 头像: the picker crops the picked photo square (the app's BoxingUcrop), the crop is uploaded and becomes the profile. */
    @Test
    public void theAvatarIsCroppedAndUploaded() throws Exception {
        // The file behind the first result of AccountTestSupport.pickedImage becomes the photo the
        // gallery lists.
        Gallery.photo = new File(Boxing.getResult(AccountTestSupport.pickedImage("photo")).get(0).getPath());
        // Registers the provider under the authority media and grants storage read permission, so
        // the picker can list the photo.
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The profile value before the change, used to detect that the upload replaced it.
        Object before = backend.userJson(uid).get("profile");
        EditInfoActivity activity = open();
        row(activity, 1).performClick();
        // The row starts the picker for a result. The test builds BoxingActivity from that same
        // intent and later feeds its result back by hand.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BoxingActivity.class.getName(), request.intent.getComponent().getClassName());
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, request.intent).setup().get();
        AppTestSupport.settle(3);
        GridView grid = gridIn(picker.getWindow().getDecorView());
        // With one photo after the camera tile, the last index, here 1, is the photo.
        int last = grid.getAdapter().getCount() - 1;   // after the camera tile
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        // Once the picker finishes after cropping, its result code and intent are returned to the
        // editor, paired with the original request intent.
        AppTestSupport.settleUntil(picker::isFinishing);
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits for two conditions: the server's profile differs from the earlier value, and the
        // local user's profile equals the new server value.
        AppTestSupport.settleUntil(() -> !backend.userJson(uid).get("profile").equals(before)
                && UserInfoDbService.getCurrentUser().getProfile().equals(backend.userJson(uid).get("profile")));
        String profile = backend.userJson(uid).get("profile").toString();
        // The new profile must be a URL under the app's server root. It is downloaded and decoded,
        // and equal width and height show that the uploaded image is the square crop.
        assertTrue(profile, profile.startsWith(ServerApiUrl.SERVER_ROOT));
        try (InputStream in = new URL(profile).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
        }
    }

    /** 所在城市: the wheels turned past their first rows (河北, then 唐山); the choice is sent as serv_prov/serv_city and shown on the row. */
    @Test
    public void theCityIsPickedOnTheWheel() {
        EditInfoActivity activity = open();
        row(activity, 8).performClick();
        SelectAreaDialog dialog = (SelectAreaDialog) ShadowDialog.getLatestDialog();
        AppTestSupport.settle(2);
        AppTestSupport.drag(dialog.findViewById(R.id.country), 4);   // 北京 天津 上海 重庆 河北
        AppTestSupport.drag(dialog.findViewById(R.id.city), 1);      // 石家庄 唐山
        // the centre rows draw their text (dark grey), not only the divider lines
        for (int id : new int[] {R.id.country, R.id.city}) {
            View wheel = dialog.findViewById(id);
            // Counts pixels of the dark grey colour in the middle third of each wheel. More than
            // 20 such pixels shows that the centre rows draw text.
            assertTrue(AppTestSupport.pixels(wheel, wheel.getHeight() / 3, wheel.getHeight() * 2 / 3, 0xff333333) > 20);
        }
        dialog.findViewById(R.id.btn_done).performClick();
        // Waits for serv_prov on the backend, then settles further so the local user and the row
        // have caught up before serv_city and the row text are checked.
        AppTestSupport.settleUntil(() -> "河北".equals(backend.userJson(uid).get("serv_prov")));
        AppTestSupport.settle(2);
        assertEquals("唐山", UserInfoDbService.getCurrentUser().getServCity());
        assertTrue(right(row(activity, 8)), right(row(activity, 8)).contains("河北"));
    }

    /** 标签: a label ticked in the dialog is sent and listed on the row. */
    @Test
    public void labelsAreChosenInTheDialog() {
        EditInfoActivity activity = open();
        row(activity, 9).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.labels);
        // The label at adapter index 2 is built through getView, and its text is captured before
        // the click, so the test does not depend on which label sits there.
        CheckBox box = (CheckBox) grid.getAdapter().getView(2, null, grid);
        String label = box.getText().toString();
        box.performClick();
        dialog.findViewById(R.id.confirm).performClick();
        // With one label ticked, the stored labels value must equal that label alone. The row's
        // text is trimmed before the comparison.
        AppTestSupport.settleUntil(() -> label.equals(backend.userJson(uid).get("labels")));
        AppTestSupport.settle(2);
        assertEquals(label, backend.userJson(uid).get("labels"));
        assertEquals(label, right(row(activity, 9)).trim());
    }

    /** 职务: an empty title is refused with the app's message; a title is stored and shown. */
    @Test
    public void theJobTitleIsChanged() {
        EditInfoActivity activity = open();
        row(activity, 10).performClick();
        PuCommonModifyDialog dialog = (PuCommonModifyDialog) ShadowDialog.getLatestDialog();
        // An empty title is refused with a toast and the dialog stays open. The same dialog is
        // then reused to enter a valid title.
        dialog.getInputEdit().setText("");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.modify_job_title_null), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        AppTestSupport.settle(1);
        dialog.getInputEdit().setText("交易员");
        dialog.findViewById(R.id.confirm).performClick();
        AppTestSupport.settleUntil(() -> "交易员".equals(right(row(activity, 10))));
        assertEquals("交易员", backend.userJson(uid).get("job_title"));
    }

    /** 公司名称: EditCompanyActivity refuses an empty address, then stores name and address, shown on the rows. */
    @Test
    public void theCompanyIsEditedOnItsScreen() {
        EditInfoActivity activity = open();
        row(activity, 11).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCompanyActivity.class.getName(), next.getComponent().getClassName());
        EditCompanyActivity company = Robolectric.buildActivity(EditCompanyActivity.class, next).setup().get();
        company.companyNameEdit.setText("票友科技");
        // An address of a single space is enough to be refused with the empty-address toast.
        company.companyAddressEdit.setText(" ");
        company.toolbar.getRightButton().performClick();
        assertEquals("公司地址不能为空", ShadowToast.getTextOfLatestToast());

        AppTestSupport.settle(1);
        company.companyAddressEdit.setText("北京市朝阳区");
        company.toolbar.getRightButton().performClick();
        // Waits for the save-success toast, then checks that the name and address reached the
        // backend as company and location. After a settle, rows 11 and 12 must show them.
        AppTestSupport.settleUntil(() -> ShadowToast.showedToast(company.getString(R.string.save_success)));
        assertEquals("票友科技", backend.userJson(uid).get("company"));
        assertEquals("北京市朝阳区", backend.userJson(uid).get("location"));
        AppTestSupport.settle(2);
        assertEquals("票友科技", right(row(activity, 11)));
        assertEquals("北京市朝阳区", right(row(activity, 12)));
    }

    /** 绑定微信: the WeChat app is absent, so the OpenSDK request stops with the app's toast; when WeChat answers
     *  through WXEntryActivity, Main binds it and the row shows it bound. */
    @Test
    public void weChatIsBoundFromTheRow() {
        // Main is built first because the bind is done by Main once WXEntryActivity receives
        // WeChat's answer. It is paused, stopped and destroyed at the end of the test.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle(10);
        EditInfoActivity activity = open();
        assertEquals(activity.getString(R.string.to_bind_wechat), right(row(activity, 3)));
        row(activity, 3).performClick();
        assertEquals(activity.getString(R.string.did_not_install_wechat_client_tip), ShadowToast.getTextOfLatestToast());

        // The backend issues an auth code tied to the given openid, and wechatSignInResult wraps
        // it in the intent that WXEntryActivity receives.
        String code = backend.area(UserRoutes.class).wechatAuthCode("wx-openid-edit");
        Robolectric.buildActivity(WXEntryActivity.class, AccountTestSupport.wechatSignInResult(code)).setup();
        // The bind is done once the backend stores the openid. After a settle, the row must show
        // the bound text.
        AppTestSupport.settleUntil(() -> "wx-openid-edit".equals(backend.userJson(uid).get("wechat_openid")));
        AppTestSupport.settle(3);
        assertEquals(activity.getString(R.string.bound_wechat), right(row(activity, 3)));
        main.pause().stop().destroy();
    }
}
