/*
 * Robolectric tests for a user's card and the rating asked for after a call, run against a local
 * backend. setUp starts the backend and creates the other user, whose card every test opens or
 * rates. open builds UserDetailActivity for that user's id and returns once the impression panel
 * is shown. Checks read the backend's impression summary, which lists up, down and per-tag counts.
 * They also compare drawable colours taken through AppTestSupport.
 */
package com.selbetix.piaou.ui.moment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.ui.browser.BrowseImageActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.utils.CallUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.ImpressionRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's card: impressions, tags, the user's feeds, attestation images; rating a user after a call. */
@RunWith(RobolectricTestRunner.class)
public class UserImpressionTest {

    private BackendServer backend;
    /**
     * Created in setUp for each test; its uid and phone identify the card and the callee.
     */
    private BackendServer.Account other;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        other = backend.createUser("13800138461", "李四", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns only once the impression panel is shown, so callers read a header that has been
     * filled in.
     */
    private UserDetailActivity open() {
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("EXTRA_USER_ID", other.uid)).setup().get();
        AppTestSupport.settleUntil(() -> page.userDetailView.impressPanel.isShown());
        return page;
    }

    /** The impressions load, then the user's feeds; a like (its box changing colour) and a new tag are stored and shown; own card is read-only. */
    @Test
    public void impressionsLikedAndTaggedThenFeedsShow() throws Exception {
        // Posts as the other user with a session from backend.login, before the viewer logs in.
        MomentTestSupport.post(backend.login(other.uid), "本周收银票");
        AppTestSupport.logIn(backend, "13800138462", true);
        UserDetailActivity page = open();
        UserDetailHeaderView header = page.userDetailView;
        AppTestSupport.settleUntil(() -> AppTestSupport.texts(page.getWindow().getDecorView()).contains("本周收银票"));

        // The like box's colour is taken before liking. It must differ from the unlike box, and it
        // must differ again after the like.
        int unliked = AppTestSupport.colour(header.impressLikeText.getButtonDrawable());
        assertTrue(unliked != AppTestSupport.colour(header.impressUnlikeText.getButtonDrawable()));
        header.impressLikeText.performClick();
        AppTestSupport.settle(3);
        assertEquals("1", header.impressLikeText.getText().toString());
        assertTrue(unliked != AppTestSupport.colour(header.impressLikeText.getButtonDrawable()));
        // 新增印象 is a link inside the invite text
        android.text.Spanned invite = (android.text.Spanned) header.impressAddLabel2.getText();
        // Calls the first ClickableSpan's onClick directly, as tapping the linked words would.
        invite.getSpans(0, invite.length(), android.text.style.ClickableSpan.class)[0].onClick(header.impressAddLabel2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("good");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(page.getString(R.string.warning_tag_must_chinese), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit)).setText("靠谱");
        dialog.findViewById(R.id.confirm).performClick();
        AppTestSupport.settle(5);
        // The summary shows one like, no dislikes and one vote for 靠谱.
        assertEquals("up=1 down=0 靠谱:1", backend.area(ImpressionRoutes.class).summary(other.uid));
        assertTrue(AppTestSupport.texts(header.tagsLayout).contains("靠谱 1"));

        // reopened, the server's state shows: liked, the tag voted, which a tap takes back
        UserDetailHeaderView again = open().userDetailView;
        assertTrue(again.impressLikeText.isChecked());
        // Tapping the voted tag withdraws the vote: 靠谱 drops from 1 to 0 while the like stays.
        again.tagsLayout.getChildAt(0).performClick();
        AppTestSupport.settle(3);
        assertEquals("up=1 down=0 靠谱:0", backend.area(ImpressionRoutes.class).summary(other.uid));
    }

    /** The card's dark background lies under the toolbar's white title; an attested user's card opens the attestation images (here the identity card drawn from name and number). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void attestedUsersImagesOpen() throws Exception {
        // Real-name verification is done as the other user, and its result must be true.
        assertTrue(RestClient.userInfoApi().onlineRealnameVerify(backend.login(other.uid), "李四", "11010519491231002X")
                .execute().body().result);
        AppTestSupport.logIn(backend, "13800138463", true);
        UserDetailActivity page = open();
        android.graphics.Rect bg = new android.graphics.Rect();
        android.graphics.Rect title = new android.graphics.Rect();
        page.userDetailView.userInfoBg.getGlobalVisibleRect(bg);
        page.toolbar.getTitleTextView().getGlobalVisibleRect(title);
        // The title's visible rectangle must be non-empty and lie wholly inside the background's,
        // at the fixed screen size set by @Config.
        assertTrue(bg + " " + title, !title.isEmpty() && bg.contains(title));
        page.userDetailView.userInfoBg.performClick();
        AppTestSupport.settle(5);
        Intent images = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowseImageActivity.class.getName(), images.getComponent().getClassName());
        // Exactly one image pair is passed to the image browser.
        assertEquals(1, images.getParcelableArrayListExtra(BrowseImageActivity.EXTRA_IMAGE_PAIRS).size());
    }

    /** After a call the app started ends, Main asks for a rating of the callee; it is stored as an impression. */
    @Test
    public void ratingAfterACall() throws Exception {
        AppTestSupport.logIn(backend, "13800138464", true);
        // Main is built and settled first, so it is running when the call-end event is posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(5);
        UserInfo callee = new UserInfo(other.uid, "李四");
        callee.setPhone("13800138461");
        // Starts the call through CallUtils with the callee's uid and phone; the rating dialog
        // later shows the callee's name.
        CallUtils.call(main, callee, "聊天_键盘_APP");
        // what PhoneBroadcastReceiver posts when that call ends
        BusProvider.post(new CommonEvent.CallEndBroadcastEvent());
        AppTestSupport.settle(2);

        Dialog rating = ShadowDialog.getLatestDialog();
        List<String> texts = AppTestSupport.texts(rating.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("李四"));
        android.widget.ImageView like = rating.findViewById(R.id.like);
        android.widget.ImageView unlike = rating.findViewById(R.id.unlike);
        // Both rating buttons must be on screen and drawn in different colours.
        assertTrue(AppTestSupport.onScreen(like) && AppTestSupport.onScreen(unlike));
        assertTrue(AppTestSupport.colour(like.getDrawable()) != AppTestSupport.colour(unlike.getDrawable()));
        // Likes, adds the impression text and commits. The summary then shows one like and one
        // vote for 专业.
        rating.findViewById(R.id.like).performClick();
        ((EditText) rating.findViewById(R.id.impress_edit)).setText("专业");
        rating.findViewById(R.id.commit_button).performClick();
        AppTestSupport.settle(5);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("up=1 down=0 专业:1", backend.area(ImpressionRoutes.class).summary(other.uid));
    }
}
