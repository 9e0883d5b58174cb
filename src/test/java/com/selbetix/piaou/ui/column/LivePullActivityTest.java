package com.selbetix.piaou.ui.column;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ColumnTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.ColumnRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I5: watching a live as audience (LivePullActivity with the player stand-in) against the backend stand-in. */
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

    /** Picks the item showing text in the latest item dialog. */
    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.list_view);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** I5 as a viewer meets it: the live cell in the column feed opens the player; more › 收藏 and 举报 are stored. */
    @Test
    public void watchLiveFromColumnFeedFavouriteAndReport() throws Exception {
        BackendServer.Account author = backend.createUser("13800138441", "王老师", true);
        String columnId = backend.area(ColumnRoutes.class).addLive(author.uid, "票据市场早评");
        UserInfo me = AppTestSupport.logIn(backend, "13800138442", true);

        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);
        list.refreshList.getRecyclerView().findViewById(R.id.feed_video_image).performClick();
        AppTestSupport.settle(3);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(LivePullActivity.class.getName(), open.getComponent().getClassName());
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class, open).setup().get();
        AppTestSupport.settle(10);
        assertTrue(live.mVideoView.getVideoView().isPlaying());
        assertTrue(live.mVideoView.getVideoPath(), live.mVideoView.getVideoPath().startsWith("rtmp://"));
        List<String> texts = AppTestSupport.texts(live.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("票据市场早评"));

        live.clickTopRightImage();
        choose("收藏");
        AppTestSupport.settle(5);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.area(ColumnRoutes.class).columns().get(0).contains("[" + me.getId() + "]"));

        live.clickTopRightImage();
        choose("举报");
        choose("广告骚扰");
        AppTestSupport.settle(5);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> reports = backend.area(ColumnRoutes.class).reports();
        assertEquals(1, reports.size());
        assertEquals(columnId, reports.get(0).get("subjectId"));
        assertEquals("广告骚扰", reports.get(0).get("item"));
        assertEquals(String.valueOf(author.uid), reports.get(0).get("reportedUID"));
    }

    /** E5 for a column: the like button of its cell in the column feed likes it, a second tap takes the like back. */
    @Test
    public void likeColumnFromColumnFeed() throws Exception {
        BackendServer.Account author = backend.createUser("13800138443", "王老师", true);
        backend.area(ColumnRoutes.class).addLive(author.uid, "票据市场早评");
        AppTestSupport.logIn(backend, "13800138444", true);
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);

        android.view.View like = list.refreshList.getRecyclerView().findViewById(R.id.feed_like);
        like.performClick();
        AppTestSupport.settle(5);
        assertTrue(backend.area(ColumnRoutes.class).columns().get(0).endsWith("likes=1"));
        assertTrue(list.columnListAdapter.getFeeds().get(0).isLiked());
        AppTestSupport.settle(25);
        like.performClick();
        AppTestSupport.settle(5);
        assertTrue(backend.area(ColumnRoutes.class).columns().get(0).endsWith("likes=0"));
    }
}
