/*
 * Checks comments and a reward on a column's detail page. setUp has one account add a live, take
 * it offline and post the first comment on it. Each test then logs in as another user and opens
 * the page through FeedDetailActivityTest.openFeed with the replay cell's text. One test sends,
 * replies to, likes and deletes comments through the page's comment keyboard and list, checking
 * both the shown texts and what MomentRoutes holds for the column id. The other taps reward and
 * checks the order in WalletRoutes and the intent handed to PayActivity. The Config qualifiers fix
 * the screen size for both tests.
 */
package com.selbetix.piaou.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ColumnTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.widget.dialog.PuRewardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.ColumnRoutes;
import backend.MomentRoutes;
import backend.WalletRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments and a reward for a column: an ended live's detail page (circle › its cell) with comments, a comment's like, and a reward. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ColumnCommentTest {

    /**
     * The live's title with the suffix the circle's cell shows once the live has gone offline;
     * used to find and open that cell.
     */
    private static final String CELL = "「票据市场早评-精彩回放」";

    private BackendServer backend;
    private BackendServer.Account author;
    private String columnId;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        ColumnTestSupport.liveReadyDevice();
        author = backend.createUser("13800138921", "王老师", true);
        columnId = backend.area(ColumnRoutes.class).addLive(author.uid, "票据市场早评");
        // Taking the live offline is what turns its circle cell into the replay cell named by
        // CELL.
        RestClient.columnApi().liveOffline(author.sid, columnId).execute();
        // The author's own comment gives the page an existing comment to show, reply to and like.
        RestClient.columnApi().columnCommitComment(author.sid, columnId, columnId, 1, "欢迎提问", author.uid).execute();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Types into the keyboard's edit box and taps send; five settle rounds let the request finish
     * before callers check the backend.
     */
    private static void send(FeedDetailActivity detail, String text) {
        detail.commentKeyBoard.getEtChat().setText(text);
        detail.commentKeyBoard.getBtnSend().performClick();
        AppTestSupport.settle(5);
    }

    private static List<String> shown(FeedDetailActivity detail) {
        return AppTestSupport.texts(detail.refreshList.getRecyclerView());
    }

    /** The column's comments, a comment, a reply to the author's, a like on it, deleting mine. */
    @Test
    public void commentReplyLikeAndDeleteOnAColumn() throws Exception {
        AppTestSupport.logIn(backend, "13800138922", true);
        FeedDetailActivity detail = FeedDetailActivityTest.openFeed(CELL);
        assertEquals("王老师的专栏", detail.toolbar.getTitleTextView().getText().toString());
        // The message prints every shown text when the author's comment is missing.
        assertTrue(shown(detail).toString(), shown(detail).toString().contains("欢迎提问"));
        // A column loads its comments through column/reply/list.
        assertTrue(backend.requestLog().toString().contains("column/reply/list"));

        send(detail, "有回放吗");
        // The backend keeps comments in order, so the new comment comes second, after the
        // author's.
        assertEquals(List.of("欢迎提问", "有回放吗"), backend.area(MomentRoutes.class).comments(columnId));
        assertTrue(shown(detail).toString().contains("有回放吗"));

        // Clicking the author's comment row, found by its reply label, makes the next send a
        // reply, shown with an @ and the author's name.
        MomentTestSupport.withText(detail.refreshList.getRecyclerView(), "回复").performClick();
        send(detail, "谢谢老师");
        assertEquals(List.of("欢迎提问", "有回放吗", "谢谢老师"), backend.area(MomentRoutes.class).comments(columnId));
        assertTrue(shown(detail).toString().contains("@王老师"));

        // findViewById returns the first like_image in the list's view tree, which here is the
        // first comment's.
        View like = detail.refreshList.getRecyclerView().findViewById(R.id.like_image);
        like.performClick();
        AppTestSupport.settle(5);
        assertTrue(like.isSelected());
        String log = backend.requestLog().toString();
        // The pattern needs a column/reply/vote request whose braces hold this columnId and which
        // answered 200; (?s) lets .* run across the log's line breaks.
        assertTrue(log, log.matches("(?s).*column/reply/vote \\{[^}]*columnId=" + columnId + "[^}]*\\} -> 200.*"));

        detail.commentKeyBoard.setTag(null);
        MomentTestSupport.withText(detail.refreshList.getRecyclerView(), "删除").performClick();
        AppTestSupport.settle(5);
        // Down from three comments to two: the delete label sits on the logged-in user's own
        // comment.
        assertEquals(2, backend.area(MomentRoutes.class).comments(columnId).size());
        assertTrue(backend.requestLog().toString().contains("column/reply/del"));
    }

    /** The reward button places a column reward order for the author and hands it to the cashier; it stays unpaid. */
    @Test
    public void rewardColumnAuthorGoesToCashierUnpaid() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138923", true);
        FeedDetailActivity detail = FeedDetailActivityTest.openFeed(CELL);

        detail.findViewById(R.id.btn_reward).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PuRewardDialog);
        dialog.findViewById(R.id.send).performClick();
        AppTestSupport.settle(5);

        // The cashier is started for a result, so the test later hands a result back to the page
        // with receiveResult.
        Intent cashier = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        String log = backend.requestLog().toString();
        // The two lookaheads let columnId and toUid appear in either order inside the same
        // request's braces.
        assertTrue(log, log.matches("(?s).*column/reward/placeOrder \\{(?=[^}]*columnId=" + columnId
                + ")(?=[^}]*toUid=" + author.uid + ")[^}]*\\} -> 200.*"));
        Map<String, Boolean> orders = backend.area(WalletRoutes.class).orders(me.getId());
        assertEquals(1, orders.size());
        String orderNo = orders.keySet().iterator().next();
        assertEquals(orderNo, cashier.getStringExtra(PayActivity.EXTRA_PAY_ORDER_ID));
        // The map pairs each order number with a paid flag, and false here means the order is
        // still unpaid.
        assertFalse(orders.get(orderNo));

        // A cancelled cashier must leave the column unrewarded on the open page.
        shadowOf(detail).receiveResult(cashier, Activity.RESULT_CANCELED, null);
        AppTestSupport.settle(3);
        assertFalse(detail.feed.isRewarded());
    }
}
