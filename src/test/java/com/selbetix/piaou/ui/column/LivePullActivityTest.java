/*
 * Drives the viewer's side of a live under Robolectric against a backend server started for each
 * test. The test adds a live on the backend, logs a second account in, and taps the column feed to
 * capture the intent that opens LivePullActivity. One test checks that the player and overlays
 * fill a fixed-size screen and that favouriting and reporting reach the backend. Another toggles a
 * column's like from the feed. A third uses PiliCloud publish and unpublish to make the stream
 * named in the intent openable or not, and checks how the screen tells a live still on from one
 * that ended.
 */
package com.selbetix.piaou.ui.column;

import android.content.Intent;

import com.qiniu.pili.PiliCloud;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LiveParam;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.ColumnRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a live as audience (LivePullActivity with the player stand-in) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LivePullActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        ColumnTestSupport.liveReadyDevice();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Watching a live as a viewer meets it: the live cell in the column feed opens the player over the whole screen, title, more, chat and input bar over it; more › 收藏 and 举报 are stored. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void watchLiveFromColumnFeedFavouriteAndReport() throws Exception {
        BackendServer.Account author = backend.createUser("13800138441", "王老师", true);
        String columnId = backend.area(ColumnRoutes.class).addLive(author.uid, "票据市场早评");
        UserInfo me = AppTestSupport.logIn(backend, "13800138442", true);

        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        // Waits until exactly one feed item has loaded, matching the single live this test added.
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);
        list.refreshList.getRecyclerView().findViewById(R.id.feed_video_image).performClick();
        AppTestSupport.settle(3);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(LivePullActivity.class.getName(), open.getComponent().getClassName());
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class, open).setup().get();
        AppTestSupport.settle(10);
        assertTrue(live.mVideoView.getVideoView().isPlaying());
        assertTrue(live.mVideoView.getVideoPath(), live.mVideoView.getVideoPath().startsWith("rtmp://"));
        List<String> texts = FundTestSupport.drawn(live);
        assertTrue(texts.toString(), texts.toString().contains("票据市场早评"));
        // The player is as tall as the content view and the inner video view is as tall as the
        // player, so the video fills the screen.
        assertEquals(live.findViewById(android.R.id.content).getHeight(), live.mVideoView.getHeight());
        assertEquals(live.mVideoView.getHeight(), live.mVideoView.getVideoView().getHeight());
        // The title, the more button, the chat list, the comment cover and the keyboard's left
        // image must each be on screen over the video.
        for (android.view.View shown : new android.view.View[]{live.title, live.topRightImage, live.recyclerView,
                live.liveChatKeyBoard.getCommentCoverView(), live.liveChatKeyBoard.getLeftImage()}) {
            assertTrue(String.valueOf(shown), AppTestSupport.onScreen(shown));
        }
        // The chat list must end at or above the input bar's top, so the two do not overlap.
        assertTrue(live.recyclerView.getBottom() <= live.liveChatKeyBoard.getTop());

        live.clickTopRightImage();
        // choose picks a dialog option by its label. The toast and the backend's column text,
        // which then holds the user's id in brackets, confirm the favourite.
        AppTestSupport.choose("收藏");
        AppTestSupport.settle(5);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.area(ColumnRoutes.class).columns().get(0).contains("[" + me.getId() + "]"));

        live.clickTopRightImage();
        AppTestSupport.choose("举报");
        AppTestSupport.choose("广告骚扰");
        AppTestSupport.settle(5);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // Exactly one report is stored, with the column id as subject, the chosen reason as item
        // and the author's uid as the reported user.
        List<Map<String, String>> reports = backend.area(ColumnRoutes.class).reports();
        assertEquals(1, reports.size());
        assertEquals(columnId, reports.get(0).get("subjectId"));
        assertEquals("广告骚扰", reports.get(0).get("item"));
        assertEquals(String.valueOf(author.uid), reports.get(0).get("reportedUID"));
    }

    /** Liking a column: the like button of its cell in the column feed (its own colour, apart from the reward's) likes it and turns colour, a second tap takes the like back. */
    @Test
    public void likeColumnFromColumnFeed() throws Exception {
        BackendServer.Account author = backend.createUser("13800138443", "王老师", true);
        backend.area(ColumnRoutes.class).addLive(author.uid, "票据市场早评");
        AppTestSupport.logIn(backend, "13800138444", true);
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);

        android.widget.ImageView like = list.refreshList.getRecyclerView().findViewById(R.id.feed_like);
        android.widget.ImageView reward = list.refreshList.getRecyclerView().findViewById(R.id.feed_reward);
        // The unliked like icon's colour must differ from the reward icon's colour. Both are read
        // from the first drawn row.
        int unliked = AppTestSupport.colour(like.getDrawable());
        assertTrue(unliked != AppTestSupport.colour(reward.getDrawable()));
        like.performClick();
        AppTestSupport.settle(5);
        // The first column's text on the backend ends with its like count, here 1 after the first
        // tap. The icon's colour changes and the feed item reads liked.
        assertTrue(backend.area(ColumnRoutes.class).columns().get(0).endsWith("likes=1"));
        assertTrue(unliked != AppTestSupport.colour(like.getDrawable()));
        assertTrue(list.columnListAdapter.getFeeds().get(0).isLiked());
        AppTestSupport.settle(25);
        like.performClick();
        AppTestSupport.settle(5);
        // The second tap takes the like back, so the count returns to 0.
        assertTrue(backend.area(ColumnRoutes.class).columns().get(0).endsWith("likes=0"));
    }

    /** The player can't open the stream (its anchor stopped pushing): pm/column/loop tells a live still on (连接失败, the screen stays) from one that ended (the screen closes). */
    @Test
    public void lostStreamAsksWhetherLiveEnded() throws Exception {
        BackendServer.Account author = backend.createUser("13800138445", "王老师", true);
        String columnId = backend.area(ColumnRoutes.class).addLive(author.uid, "票据市场早评");
        AppTestSupport.logIn(backend, "13800138446", true);
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);
        list.refreshList.getRecyclerView().findViewById(R.id.feed_video_image).performClick();
        AppTestSupport.settle(3);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Reads the stream address from the LiveParam extra and publishes it, so the player can
        // open it when the screen is built.
        String stream = ((LiveParam) open.getParcelableExtra("EXTRA_LIVE_PARAM")).getLiveRTMP();
        PiliCloud.publish(stream);
        ActivityController<LivePullActivity> watching = Robolectric.buildActivity(LivePullActivity.class, open).setup();
        LivePullActivity live = watching.get();
        AppTestSupport.settle(10);
        assertTrue(live.mVideoView.getVideoView().isPlaying());

        // After unpublishing, a pause and resume makes the player open the stream again. The live
        // is still on at the backend, so the screen shows the failure toast, stops playing and
        // stays open.
        PiliCloud.unpublish(stream);
        watching.pause().resume();
        AppTestSupport.settle(40);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        assertFalse(live.mVideoView.getVideoView().isPlaying());
        assertFalse(live.isFinishing());

        // Once the backend ends the live, the same pause and resume cycle makes the screen finish.
        backend.area(ColumnRoutes.class).endLive(columnId);
        watching.pause().resume();
        AppTestSupport.settle(40);
        assertTrue(live.isFinishing());
    }
}
