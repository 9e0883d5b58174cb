/*
 * Robolectric tests cover the column feed, creating a live column, broadcasting it from
 * LivePushActivity, and the QR login for the web editor. Each test runs against a fresh backend on
 * a device prepared by liveReadyDevice. goOnLiving and newColumn walk the app from the feed to the
 * push screen or the start-a-column page. follow checks the class of the next started activity and
 * builds it from that same intent, so each step depends on the previous screen having started
 * exactly that screen. The pushing field links goOnLiving to tearDown, which shuts down a push
 * activity still alive before the backend stops. Pushed notices are simulated by broadcasting a
 * JPush notification-received intent to the app's package.
 */
package com.selbetix.piaou.ui.column;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.qiniu.pili.PiliCloud;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.selbetix.piaou.BaseApplication;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ColumnTestSupport;
import com.selbetix.piaou.testsupport.FundTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.ColumnRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The column feed, starting a live column and broadcasting it, against the backend stand-in and the streaming stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ColumnLiveTest {

    /**
     * Started in setUp and stopped last in tearDown, after any push activity has been shut down.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Runs before every test, so each broadcast starts on a device already prepared for live
        // streaming.
        ColumnTestSupport.liveReadyDevice();
    }

    @After
    public void tearDown() {
        // pushing is null when a test never called goOnLiving, and the isDestroyed check avoids
        // destroying an activity twice. The push controller in
        // authorStartsLiveFromColumnFeedAndEndsIt is a local variable that hides this field, so
        // that test destroys its own controller.
        if (pushing != null && !pushing.get().isDestroyed()) {
            pushing.pause().stop().destroy();
        }
        backend.stop();
    }

    /**
     * Assigned only in goOnLiving and read in tearDown.
     */
    private ActivityController<LivePushActivity> pushing;

    /** An author with a live on air opens it from the column feed to go on broadcasting (BaseFeedViewHolder.goonLiving). */
    private LivePushActivity goOnLiving(String phone) throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, phone, true);
        // Only an author's own live opens the push screen from the feed, so the user becomes an
        // author before the live is added.
        backend.area(ColumnRoutes.class).makeAuthor(me.getId(), "3");
        backend.area(ColumnRoutes.class).addLive(me.getId(), "票据市场早评");
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        // Exactly one feed row is expected, the live just added, so the findViewById below hits
        // that row's image.
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);
        list.refreshList.getRecyclerView().findViewById(R.id.feed_video_image).performClick();
        AppTestSupport.settle(5);
        Intent toPush = shadowOf(list).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), toPush.getComponent().getClassName());
        // Kept in the field so that tearDown can pause, stop and destroy the broadcast after the
        // test.
        pushing = Robolectric.buildActivity(LivePushActivity.class, toPush).setup();
        AppTestSupport.settle(10);
        // isOnAir is checked on the publish RTMP address from the activity's LiveParam; TRUE means
        // the push really started.
        assertEquals(Boolean.TRUE, PiliCloud.isOnAir(pushing.get().liveParam.getPublishRTMP()));
        // The title appears in the drawn text after a separator, as the screen's header shows it.
        assertTrue(FundTestSupport.drawn(pushing.get()).toString().contains("| 票据市场早评"));
        return pushing.get();
    }

    private static String dialogText() {
        // Assumes the latest dialog has a text view with id text; a dialog without one makes this
        // throw.
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }

    /** The preview fills the screen under the title, timer and more; the keyboard's camera and beauty buttons switch the camera and the filter; more › 分享 shares the live (pgid 7). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anchorSwitchesCameraAndBeautyAndSharesLive() throws Exception {
        LivePushActivity push = goOnLiving("13800138433");
        assertTrue(push.timeProgress.getText().length() > 0);
        // A preview as tall as the content view means it fills the screen at the 360x640dp size
        // set on the test.
        assertEquals(push.findViewById(android.R.id.content).getHeight(), push.glSurfaceView.getHeight());
        for (View shown : new View[]{push.title, push.timeProgress, push.topRightImage, push.recyclerView,
                push.liveChatKeyBoard.findViewById(R.id.left_image), push.liveChatKeyBoard.findViewById(R.id.right_image)}) {
            assertTrue(String.valueOf(shown), AppTestSupport.onScreen(shown));
        }
        // Broadcasting starts on the front camera; a tap on the keyboard's left image turns it to
        // the back camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, push.cameraStreamingSetting.getCameraId());
        push.liveChatKeyBoard.findViewById(R.id.left_image).performClick();
        AppTestSupport.settle(2);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, push.cameraStreamingSetting.getCameraId());

        View beauty = push.liveChatKeyBoard.findViewById(R.id.right_image);
        // The first tap gives VIDEO_FILTER_NONE and the second VIDEO_FILTER_BEAUTY, so the button
        // toggles the beauty filter.
        beauty.performClick();
        assertEquals(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE, push.cameraStreamingSetting.getVideoFilter());
        beauty.performClick();
        assertEquals(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY, push.cameraStreamingSetting.getVideoFilter());

        push.clickTopRightImage();
        AppTestSupport.choose("分享");
        AppTestSupport.settle(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_qq).performClick();
        AppTestSupport.settle(1);
        Intent share = shadowOf(push).getNextStartedActivity();
        // Sharing may be wrapped in a chooser; the real share intent then sits in EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text begins with the live's title and carries a link with pgid=7 and the
        // live's course id as param.
        assertTrue(text, text.startsWith("票据市场早评") && text.contains("pgid=7&param=" + push.liveParam.getCourseId()));
    }

    /** Off Wi-Fi the stream drops to the low quality and the anchor is asked once about mobile data; back on Wi-Fi it is restored; offline shows the error notice. */
    @Test
    public void streamQualityFollowsNetwork() throws Exception {
        LivePushActivity push = goOnLiving("13800138434");
        // On Wi-Fi the video starts at LOW3.
        assertEquals(StreamingProfile.VIDEO_QUALITY_LOW3, push.streamingProfile.getVideoQuality());

        // Switching to mobile data lowers video and audio to LOW1 and raises the mobile data
        // prompt.
        ColumnTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        AppTestSupport.settle(3);
        assertEquals(StreamingProfile.VIDEO_QUALITY_LOW1, push.streamingProfile.getVideoQuality());
        assertEquals(StreamingProfile.AUDIO_QUALITY_LOW1, push.streamingProfile.getAudioQuality());
        assertEquals("您正在使用移动流量，是否继续？", dialogText());
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.findViewById(R.id.confirm).performClick();

        // Back on Wi-Fi, video returns to LOW3 and audio goes to LOW2.
        ColumnTestSupport.network(ConnectivityManager.TYPE_WIFI);
        AppTestSupport.settle(3);
        assertEquals(StreamingProfile.VIDEO_QUALITY_LOW3, push.streamingProfile.getVideoQuality());
        assertEquals(StreamingProfile.AUDIO_QUALITY_LOW2, push.streamingProfile.getAudioQuality());
        ColumnTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        AppTestSupport.settle(3);
        assertEquals(StreamingProfile.VIDEO_QUALITY_LOW1, push.streamingProfile.getVideoQuality());
        // On the second switch to mobile the quality drops again, but the latest dialog is still
        // the one already confirmed and it is not showing, so the anchor is asked only once.
        assertTrue(ShadowDialog.getLatestDialog() == asked && !asked.isShowing());

        // A null network type means offline, which shows ioErrorNotice.
        ColumnTestSupport.network(null);
        AppTestSupport.settle(3);
        assertEquals(View.VISIBLE, push.ioErrorNotice.getVisibility());
    }

    /** A pushed report notice for this live (票友助手 with report) ends the broadcast; one for another live is ignored. */
    @Test
    public void reportNoticeEndsBroadcast() throws Exception {
        LivePushActivity push = goOnLiving("13800138435");
        // The publish address is read before the report ends the activity, so it can still be
        // checked afterwards.
        String publish = push.liveParam.getPublishRTMP();
        Dialog before = ShadowDialog.getLatestDialog();
        // The id 99999 differs from this live's course id, so no new dialog may appear.
        jpushNotification("{\"type\":\"票友助手\",\"report\":\"99999\"}");
        assertTrue(ShadowDialog.getLatestDialog() == before);

        jpushNotification("{\"type\":\"票友助手\",\"report\":\"" + push.liveParam.getCourseId() + "\"}");
        assertEquals("您已被举报，直播已断开", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        AppTestSupport.settle(3);
        // After the dialog is confirmed the stream is off the air and the push activity is
        // finishing.
        assertEquals(Boolean.FALSE, PiliCloud.isOnAir(publish));
        assertTrue(push.isFinishing());
    }

    /** The account logging in on another phone (the IM session ends) stops the broadcast with a notice. */
    @Test
    public void loginOnAnotherDeviceEndsBroadcast() throws Exception {
        LivePushActivity push = goOnLiving("13800138436");
        // The IM session must be live first, or the login from another device below would have no
        // session to end.
        AppTestSupport.settleUntil(() -> EMClient.getInstance().isLoggedInBefore());
        String publish = push.liveParam.getPublishRTMP();
        // The IM account name is the app uid with the prefix shown; the server then signals that
        // this account logged in elsewhere.
        EMServer.loginFromAnotherDevice("erv6rf_" + BaseApplication.uid());
        // awaitIdle lets the IM server deliver the event before the settle gives the app time to
        // react.
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        assertEquals(Boolean.FALSE, PiliCloud.isOnAir(publish));
        assertEquals("你的账号已在其他设备登录，直播已断开", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        AppTestSupport.settle(3);
        assertTrue(push.isFinishing());
    }

    /** JPush's service broadcasts a received notification with its JSON payload in EXTRA. */
    private static void jpushNotification(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        // Setting the package sends the broadcast only to receivers in the app itself.
        intent.setPackage("com.selbetix.piaou");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Settles so the receiver and the push screen can react before the caller asserts.
        AppTestSupport.settle(3);
    }

    /**
     * Asserts the class of the next started activity, then builds that activity from the very
     * intent it was given, so every extra reaches it, and settles so it can load.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T to = Robolectric.buildActivity(type, next).setup().get();
        AppTestSupport.settle(3);
        return to;
    }

    /** An author's column feed, its publish button tapped once it shows: the start-a-column page. */
    private static NewColumnActivity newColumn() {
        // The publish button shows only for authors, so the caller must make the user an author
        // first or the wait below never ends.
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> list.createColumnButton.getVisibility() == View.VISIBLE);
        list.createColumnButton.performClick();
        return follow(list, NewColumnActivity.class);
    }

    /** The column feed and a live broadcast as an author meets them: the feed's publish button, live, cover and title (both on screen with 开始直播), the broadcast, ending it; the feed then lists it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void authorStartsLiveFromColumnFeedAndEndsIt() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138431", true);
        backend.area(ColumnRoutes.class).makeAuthor(me.getId(), "123");

        // orphan screen: the intent of ActivityLauncher.toColumnListActivity, which nothing calls
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class);
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class, open).setup().get();
        // The button's visibility is checked only after the first refresh, since it depends on the
        // author status the feed loads.
        AppTestSupport.settleUntil(() -> !list.refreshList.isRefreshing());
        assertEquals(android.view.View.VISIBLE, list.createColumnButton.getVisibility());
        list.createColumnButton.performClick();
        NewColumnActivity start = follow(list, NewColumnActivity.class);
        start.toLiving.performClick();
        PerfectVideoActivity perfect = follow(start, PerfectVideoActivity.class);

        perfect.coverImage.performClick();
        // Tapping the cover starts the image picker for a result, and that request intent is
        // needed to answer it.
        Intent picker = shadowOf(perfect).getNextStartedActivityForResult().intent;
        File png = new File(perfect.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 592x320 PNG is written to the cache so the picked cover can be read and
            // uploaded like a chosen photo.
            Bitmap.createBitmap(592, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", png.getPath()));
        // The result is delivered in the picker's format: a list of BaseMedia under
        // Boxing.EXTRA_SELECTED_MEDIA.
        shadowOf(perfect).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        // tag_image_url is set only after the cover has been handled, and commit needs it.
        AppTestSupport.settleUntil(() -> perfect.coverImage.getTag(R.id.tag_image_url) != null);
        AppTestSupport.settle(2);
        assertTrue(AppTestSupport.onScreen(perfect.titleText) && AppTestSupport.onScreen(perfect.commitButton));
        perfect.titleText.setText("票据市场早评");
        perfect.commitButton.performClick();
        AppTestSupport.settle(5);
        Intent toPush = shadowOf(perfect).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), toPush.getComponent().getClassName());
        // This local variable hides the pushing field, so tearDown leaves it alone and the test
        // destroys it itself further down.
        ActivityController<LivePushActivity> pushing = Robolectric.buildActivity(LivePushActivity.class, toPush).setup();
        LivePushActivity push = pushing.get();
        AppTestSupport.settle(10);
        assertTrue(AppTestSupport.texts(push.getWindow().getDecorView()).toString().contains("票据市场早评"));
        List<String> columns = backend.area(ColumnRoutes.class).columns();
        // The first entry of the backend's column list shows the new live as living.
        assertTrue(columns.toString(), columns.get(0).contains("票据市场早评 living"));

        // A back press during the broadcast asks for confirmation; the goon button ends the live,
        // and the 20-step settle lets the stop reach the backend.
        push.onBackKeyInterrupt();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.goon).performClick();
        AppTestSupport.settle(20);
        columns = backend.area(ColumnRoutes.class).columns();
        assertTrue(columns.toString(), columns.get(0).contains("票据市场早评 ended"));
        assertTrue(push.isFinishing());
        pushing.pause().stop().destroy();
        // Destroying the push activity returns to the feed, which reloads with the ended live as
        // its only, no longer living, row.
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);
        assertEquals("票据市场早评", list.columnListAdapter.getFeeds().get(0).getColumn().getTitle());
        assertTrue(!list.columnListAdapter.getFeeds().get(0).getColumn().getLiving());
    }

    /** Only authors get the publish button; a live needs a cover, then a title, before anything is sent. */
    @Test
    public void publishButtonForAuthorsOnlyAndLiveNeedsCoverAndTitle() throws Exception {
        AppTestSupport.logIn(backend, "13800138432", true);
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> !list.refreshList.isRefreshing());
        // A non-author sees no publish button.
        assertEquals(android.view.View.GONE, list.createColumnButton.getVisibility());

        // PerfectVideoActivity is opened directly with the LIVE type to test its checks without
        // the feed.
        Intent live = new Intent(RuntimeEnvironment.getApplication(), PerfectVideoActivity.class)
                .putExtra("EXTRA_VIDEO_TYPE", com.selbetix.piaou.bean.ColumnType.LIVE);
        PerfectVideoActivity perfect = Robolectric.buildActivity(PerfectVideoActivity.class, live).setup().get();
        perfect.titleText.setText("早评");
        // The cover is checked before the title, so a title alone gives the cover toast.
        perfect.commitButton.performClick();
        assertEquals("请选择封面", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Setting the tag directly stands for a finished cover upload, with no picker involved.
        perfect.coverImage.setTag(R.id.tag_image_url, "http://127.0.0.1/cover.png");
        perfect.titleText.setText("");
        AppTestSupport.settle(1);
        perfect.commitButton.performClick();
        assertEquals("请输入标题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(3);
        // Neither failed commit sent anything, so the backend has no columns.
        assertTrue(backend.area(ColumnRoutes.class).columns().isEmpty());
    }

    /** Starting a column › scan to log in on PC: 编辑 opens the scanner for the web editor's QR, the app confirms the login with its sid; the used QR and another host's QR are refused. */
    @Test
    public void authorScansToLogInOnPc() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138437", true);
        backend.area(ColumnRoutes.class).makeAuthor(me.getId(), "1");
        // webLoginQr returns the content of a fresh login QR code on the backend's host,
        // 127.0.0.1.
        String qr = backend.area(ColumnRoutes.class).webLoginQr();

        NewColumnActivity start = newColumn();
        // For this author the start page hides the live entry, and the edit entry leads to the
        // scanner.
        assertEquals(View.GONE, start.toLiving.getVisibility());
        start.toEditArticle.performClick();
        com.selbetix.piaou.ui.tools.QRActivity scanner = follow(start, com.selbetix.piaou.ui.tools.QRActivity.class);
        assertTrue(FundTestSupport.drawn(start).contains("编辑"));
        assertTrue(FundTestSupport.drawn(scanner).contains("扫描登录"));
        assertEquals(View.VISIBLE, scanner.publishArticleNotice.getVisibility());
        // Calls the scanner's success callback with the QR content directly, with no camera
        // involved.
        scanner.onScanQRCodeSuccess(qr);
        QrLoginActivity confirm = follow(scanner, QrLoginActivity.class);
        assertEquals(View.VISIBLE, confirm.authorLoginBox.getVisibility());
        assertTrue(FundTestSupport.drawn(confirm).contains("确认登录"));
        // Confirming sends the login with the app's session; the backend then records this user's
        // id against the QR.
        confirm.login.performClick();
        AppTestSupport.settleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me.getId(), backend.area(ColumnRoutes.class).webLoginUser(qr));
        // Gives the confirm screen time to close itself after the success toast.
        AppTestSupport.settle(12);
        assertTrue(confirm.isFinishing());

        // A scanner opened with the QrLogin page tag, reused for both refusal cases below.
        com.selbetix.piaou.ui.tools.QRActivity rescan = Robolectric.buildActivity(com.selbetix.piaou.ui.tools.QRActivity.class,
                new Intent().putExtra(com.selbetix.piaou.ui.tools.QRActivity.EXTRA_REQUEST_PAGE_TAG, "QrLogin")).setup().get();
        rescan.onScanQRCodeSuccess(qr);
        QrLoginActivity again = follow(rescan, QrLoginActivity.class);
        again.login.performClick();
        // login is re-enabled when the request returns; the used QR gives the expired toast and
        // the screen stays open.
        AppTestSupport.settleUntil(() -> again.login.isEnabled());
        assertEquals("二维码已失效，请刷新网页", ShadowToast.getTextOfLatestToast());
        assertTrue(!again.isFinishing());

        // a code whose link names another host is not sent the session
        String elsewhere = backend.area(ColumnRoutes.class).webLoginQr().replace("127.0.0.1", "localhost");
        rescan.onScanQRCodeSuccess(elsewhere);
        QrLoginActivity outside = follow(rescan, QrLoginActivity.class);
        outside.login.performClick();
        AppTestSupport.settleUntil(() -> outside.login.isEnabled());
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        // webLoginUser returns 0 for the other host's code, so no user was ever attached to it.
        assertEquals(0, backend.area(ColumnRoutes.class).webLoginUser(elsewhere));
    }

    /** Without camera, storage and microphone each entry asks for them; confirming once they are granted goes on with the entry tapped last. */
    @Test
    public void permissionPromptGoesOnWithTheEntryTappedLast() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138438", true);
        backend.area(ColumnRoutes.class).makeAuthor(me.getId(), "123");
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        // All three permissions are denied so that each entry raises the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(needed);
        NewColumnActivity start = newColumn();

        start.toVideoRecording.performClick();
        // The first prompt, from video recording, is dismissed without confirming.
        ShadowDialog.getLatestDialog().dismiss();
        AppTestSupport.settle(1);
        start.toLiving.performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // Permissions are granted while the second prompt is open, so confirming finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(needed);
        AppTestSupport.settle(1);
        asked.findViewById(R.id.confirm).performClick();
        // Only the live entry goes on to PerfectVideoActivity; that it is the next started
        // activity shows the entry tapped last was used.
        follow(start, PerfectVideoActivity.class);
    }
}
