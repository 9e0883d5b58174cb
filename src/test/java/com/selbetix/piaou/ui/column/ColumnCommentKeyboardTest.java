package com.selbetix.piaou.ui.column;

import android.app.Dialog;
import android.content.Intent;

import com.selbetix.piaou.R;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.moment.FeedDetailActivity;
import com.selbetix.piaou.widget.CommentKeyBoard;
import com.selbetix.piaou.widget.PuRefreshList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.ColumnRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The column comment screen (the column feed's 评论 › FeedDetailActivity for the column): a comment typed in
 *  its keyboard is sent to pm/column/reply/save and listed back from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ColumnCommentKeyboardTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static FeedDetailActivity open(Intent intent) {
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        PuRefreshList list = detail.findViewById(R.id.refresh_list);
        AppTestSupport.settleUntil(() -> !list.isRefreshing()
                && AppTestSupport.texts(list.getRecyclerView()).toString().contains("票据市场早评"));
        return detail;
    }

    private static String shown(FeedDetailActivity detail) {
        PuRefreshList list = detail.findViewById(R.id.refresh_list);
        return AppTestSupport.texts(list.getRecyclerView()).toString();
    }

    @Test
    public void aCommentOnAnEndedLiveIsSentFromTheColumnCommentScreen() throws Exception {
        BackendServer.Account author = backend.createUser("13800138461", "王老师", true);
        String columnId = backend.area(ColumnRoutes.class).addLive(author.uid, "票据市场早评");
        RestClient.columnApi().liveOffline(author.sid, columnId).execute();
        AppTestSupport.logIn(backend, "13800138462", true);

        ColumnListActivity feed = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> feed.columnListAdapter.getItemCount() == 1);
        feed.refreshList.getRecyclerView().findViewById(R.id.feed_comment).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            // on mobile data the app asks first
            notice.findViewById(R.id.confirm).performClick();
        }
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), intent.getComponent().getClassName());

        FeedDetailActivity detail = open(intent);
        CommentKeyBoard keyboard = detail.findViewById(R.id.comment_key_board);
        keyboard.getEtChat().setText("讲得清楚");
        keyboard.getBtnSend().performClick();
        AppTestSupport.settleUntil(() -> shown(detail).contains("讲得清楚"));

        // opened again, the comment comes from the stand-in
        assertTrue(shown(open(intent)).contains("讲得清楚"));
    }
}
