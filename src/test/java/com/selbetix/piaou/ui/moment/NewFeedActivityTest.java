/*
 * Robolectric tests for posting feeds through NewFeedActivity against a local backend started and
 * stopped around each test. open builds the editor for a MomentType extra, and publish taps the
 * toolbar entry carrying the publish string. Each test then checks the latest toast and whether
 * the editor finished. It also checks the backend's stored feed strings or request log and, in the
 * first test, the circle list. texts reduces each stored entry to what follows its second space.
 */
package com.selbetix.piaou.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.MomentType;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.MomentRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a feed of each kind (NewFeedActivity) against the backend stand-in; it then shows in the circle. */
@RunWith(RobolectricTestRunner.class)
public class NewFeedActivityTest {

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
     * Runs the full lifecycle through setup() and then settles, so the editor's startup work is
     * done before the caller fills it in.
     */
    private static NewFeedActivity open(MomentType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFeedActivity.class)
                .putExtra(NewFeedActivity.EXT_MOMENT_TYPE, type);
        NewFeedActivity editor = Robolectric.buildActivity(NewFeedActivity.class, intent).setup().get();
        AppTestSupport.settle(3);
        return editor;
    }

    /**
     * Finds the publish entry by its text inside the toolbar, then settles long enough for the
     * request and the resulting toast or finish.
     */
    private static void publish(NewFeedActivity editor) {
        MomentTestSupport.withText(editor.toolbar, editor.getString(R.string.publish)).performClick();
        AppTestSupport.settle(5);
    }

    /** Posting a feed as a user meets it: the circle's button, a picked picture uploaded, text, publish; the feed tops the circle. */
    @Test
    public void chatFeedWithPictureShowsInCircle() throws Exception {
        AppTestSupport.logIn(backend, "13800138411", true);
        // Marks the first-feed prompt as shown so it does not open over the circle.
        CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
        MainActivity main = MomentTestSupport.openCircleTab();
        FeedListFragment feeds = MomentTestSupport.feedList(main);
        AppTestSupport.settleUntil(() -> !feeds.refreshList.isRefreshing());

        // The circle's floating button starts the editor. The test captures that intent and builds
        // the activity itself.
        main.findViewById(R.id.fab_new_feed).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewFeedActivity.class.getName(), open.getComponent().getClassName());
        NewFeedActivity editor = Robolectric.buildActivity(NewFeedActivity.class, open).setup().get();
        AppTestSupport.settle(3);

        editor.findViewById(R.id.btn_image).performClick();
        // Stands in for the picker's result. A 40×30 PNG is written to the cache directory and
        // returned as the single Boxing selected medium.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        File png = new File(editor.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", png.getPath()));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        // Waits until the upload has produced a name, which is kept to compare against the posted
        // feed's image list.
        AppTestSupport.settleUntil(() -> !editor.feedKeyBoard.getUploadedUriNames().isEmpty());
        String image = editor.feedKeyBoard.getUploadedUriNames();

        editor.feedKeyBoard.getMessageEdit().setText("今天收国股");
        publish(editor);
        assertEquals(editor.getString(R.string.release_success), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // The backend must hold exactly one feed, with this text after its first two fields.
        assertEquals(List.of("今天收国股"), texts(backend));

        AppTestSupport.settle(3);
        // The new feed tops the list before any refresh. The refresh that follows checks that the
        // server's copy keeps the same single image.
        Feed top = feeds.feedListAdapter.getFeeds().get(0);
        assertEquals("今天收国股", top.getText());
        assertEquals(List.of(image), top.getImagesList());
        feeds.refreshList.startRefreshing(true);
        AppTestSupport.settleUntil(() -> !feeds.refreshList.isRefreshing());
        assertEquals(1, feeds.feedListAdapter.getItemCount());
        assertEquals(List.of(image), feeds.feedListAdapter.getFeeds().get(0).getImagesList());
    }

    /** The offer kind sends its table (organization$size|rows), stay city and remark; inquiry and ad send their type. */
    @Test
    public void offerInquiryAndAdKinds() throws Exception {
        AppTestSupport.logIn(backend, "13800138412", true);
        NewFeedActivity offer = open(MomentType.OFFER);
        publish(offer);
        // An empty offer table is refused with a toast. The three stored entries checked later
        // show that this attempt stored nothing.
        assertEquals(offer.getString(R.string.offer_cannot_null), ShadowToast.getTextOfLatestToast());

        RecyclerView table = offer.offerRecyclerView;
        ((EditText) table.getChildAt(1).findViewById(R.id.interest_edit)).setText("2.85");
        offer.newOfferRemark.setText("当天出款");
        publish(offer);
        assertTrue(offer.isFinishing());

        NewFeedActivity inquiry = open(MomentType.INQUIRY);
        inquiry.feedKeyBoard.getMessageEdit().setText("国股半年什么价");
        publish(inquiry);
        NewFeedActivity ad = open(MomentType.ADS);
        ad.feedKeyBoard.getMessageEdit().setText("专业贴现");
        publish(ad);

        List<String> stored = backend.area(MomentRoutes.class).feeds();
        assertEquals(3, stored.size());
        // Stored entries come newest first: the ad, then the inquiry, then the offer. Each ends
        // with its type, a space, then its text.
        assertTrue(stored.get(0), stored.get(0).endsWith("广告 专业贴现"));
        assertTrue(stored.get(1), stored.get(1).endsWith("询价 国股半年什么价"));
        assertTrue(stored.get(2), stored.get(2).contains("报价"));
        String log = backend.requestLog().toString();
        // The lookaheads require that one status/publish entry holds type=报价, a priceformat that
        // starts 银票$ with a | segment containing 2.85, and the remark, all inside the same braces.
        assertTrue(log, log.matches("(?s).*status/publish \\{(?=[^}]*type=报价)(?=[^}]*priceformat=银票\\$[^,}]*\\|[^,}]*2\\.85)(?=[^}]*remark=当天出款)[^}]*\\}.*"));
    }

    /** Empty text is refused by the app; a banned user gets the ban dialog, and closing it leaves the editor. */
    @Test
    public void emptyTextRefusedAndBannedUserSentBack() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138413", true);
        NewFeedActivity editor = open(MomentType.MOMENT);
        publish(editor);
        // The editor refuses empty text itself and stays open.
        assertEquals("请输入要发送的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // The ban length is in milliseconds: 25 × 3600 × 1000 = 90,000,000, which is 25 hours.
        backend.area(MomentRoutes.class).forbid(me.getId(), "发布违规广告", 25 * 3600 * 1000L);
        NewFeedActivity banned = open(MomentType.MOMENT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发布违规广告", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertEquals("剩余时间：1天0小时", ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        // Dismissing the ban dialog must finish the editor.
        dialog.dismiss();
        AppTestSupport.settle(2);
        assertTrue(banned.isFinishing());
    }

    /**
     * Skips the first two space-separated fields: "a b 今天收国股" yields "今天收国股". If either space is
     * missing, indexOf returns -1, the start becomes 0, and the whole entry is kept.
     */
    private static List<String> texts(BackendServer backend) {
        List<String> texts = new ArrayList<>();
        for (String feed : backend.area(MomentRoutes.class).feeds()) {
            texts.add(feed.substring(feed.indexOf(' ', feed.indexOf(' ') + 1) + 1));
        }
        return texts;
    }
}
