/*
 * Opens a feed's detail page the way the app does and checks comments, likes and rewards on it.
 * openFeed opens the circle in MainActivity, taps the cell showing a text, captures the intent
 * that tap started and builds FeedDetailActivity from it. It returns only once the page has a feed
 * and its list has stopped refreshing, and other tests in the package reuse it. Each test creates
 * an author and a post, logs in as a user, acts on the page, and checks the page's state, the
 * request log and MomentRoutes. A reward goes through PayActivity, started for a result, and
 * PaymentsForTests marks its order paid on the server.
 */
package com.selbetix.piaou.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.widget.dialog.PuRewardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.MomentRoutes;
import backend.PaymentsForTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A feed's detail page with comments, replies and likes, opened from the circle, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FeedDetailActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The circle as the user sees it, then a tap on the cell showing text opens the detail page. */
    static FeedDetailActivity openFeed(String text) {
        // Building the page from the captured intent keeps the extras exactly as the cell sets
        // them.
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, feedIntent(text)).setup().get();
        // Waits for the loaded feed and for the list to stop refreshing, so callers can read and
        // tap rows straight away.
        AppTestSupport.settleUntil(() -> detail.feed != null && !detail.refreshList.isRefreshing());
        return detail;
    }

    /** The intent a tap on the circle's cell showing text opens the detail page with. */
    private static Intent feedIntent(String text) {
        CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
        MainActivity main = MomentTestSupport.openCircleTab();
        FeedListFragment feeds = MomentTestSupport.feedList(main);
        // Waits only for at least one item before looking for the cell.
        AppTestSupport.settleUntil(() -> feeds.feedListAdapter.getItemCount() > 0);
        MomentTestSupport.row(feeds.refreshList.getRecyclerView(), text).performClick();
        // The tap does not show the page here; the started intent is read from the shadow and
        // checked to target FeedDetailActivity.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    private static void send(FeedDetailActivity detail, String text) {
        detail.commentKeyBoard.getEtChat().setText(text);
        detail.commentKeyBoard.getBtnSend().performClick();
        AppTestSupport.settle(5);
    }

    private static View row(FeedDetailActivity detail, String text) {
        return MomentTestSupport.withText(detail.refreshList.getRecyclerView(), text);
    }

    /** The feed's detail as a user meets it: the feed and its comments, a comment, a reply to another's comment, deleting mine. */
    @Test
    public void commentReplyAndDelete() throws Exception {
        BackendServer.Account author = backend.createUser("13800138421", "李四", true);
        String feedId = MomentTestSupport.post(author.sid, "国股一年2.8");
        // The author comments on their own feed, so the page has a comment by someone other than
        // the logged-in user to reply to.
        RestClient.momentApi().commitComment(author.sid, feedId, feedId, 1, "欢迎询价", author.uid).execute();
        UserInfo me = AppTestSupport.logIn(backend, "13800138422", true);

        FeedDetailActivity detail = openFeed("国股一年2.8");
        assertEquals("李四的动态", detail.toolbar.getTitleTextView().getText().toString());
        List<String> shown = AppTestSupport.texts(detail.refreshList.getRecyclerView());
        assertTrue(shown.toString(), shown.contains("国股一年2.8") && shown.toString().contains("欢迎询价"));

        send(detail, "有量吗");
        assertEquals(List.of("欢迎询价", "有量吗"), backend.area(MomentRoutes.class).comments(feedId));
        assertTrue(AppTestSupport.texts(detail.refreshList.getRecyclerView()).toString().contains("有量吗"));

        // The row showing the reply label is the author's comment; clicking it makes the next send
        // a reply, shown with an @ and the author's name.
        View authorsComment = row(detail, "回复");
        authorsComment.performClick();
        send(detail, "五千万");
        assertEquals(List.of("欢迎询价", "有量吗", "五千万"), backend.area(MomentRoutes.class).comments(feedId));
        assertTrue(AppTestSupport.texts(detail.refreshList.getRecyclerView()).toString().contains("@李四"));

        detail.commentKeyBoard.setTag(null);
        // The delete label appears on the logged-in user's own comment.
        View mine = row(detail, "删除");
        mine.performClick();
        AppTestSupport.settle(5);
        assertEquals(2, backend.area(MomentRoutes.class).comments(feedId).size());
        // The adapter holds the feed as one item plus the comments: three comments less the
        // deleted one gives 2, which equals getItemCount() - 1.
        assertEquals(3 - 1, detail.adapter.getItemCount() - 1);
    }

    /** A feed whose reply comes before the page's first frame is still shown at the top. */
    @Test
    public void feedArrivingBeforeTheFirstFrameIsShown() throws Exception {
        MomentTestSupport.post(backend.createUser("13800138465", "李四", true).sid, "国股一年2.8");
        AppTestSupport.logIn(backend, "13800138466", true);
        // Only create runs at first; the test waits until the feed has arrived, then starts,
        // resumes and shows the page, so the reply lands before the first frame.
        ActivityController<FeedDetailActivity> page = Robolectric.buildActivity(FeedDetailActivity.class, feedIntent("国股一年2.8")).create();
        AppTestSupport.settleUntil(() -> page.get().feed != null);
        FeedDetailActivity detail = page.start().postCreate(null).resume().visible().get();
        AppTestSupport.settle(3);
        assertTrue(AppTestSupport.texts(detail.refreshList.getRecyclerView()).contains("国股一年2.8"));
    }

    /** The detail page's like button likes the feed and then takes it back; a comment's like is stored. */
    @Test
    public void likeFeedAndComment() throws Exception {
        BackendServer.Account author = backend.createUser("13800138423", "李四", true);
        String feedId = MomentTestSupport.post(author.sid, "国股一年2.8");
        RestClient.momentApi().commitComment(author.sid, feedId, feedId, 1, "欢迎询价", author.uid).execute();
        AppTestSupport.logIn(backend, "13800138424", true);
        FeedDetailActivity detail = openFeed("国股一年2.8");

        View like = detail.findViewById(R.id.btn_like);
        like.performClick();
        AppTestSupport.settle(5);
        assertTrue(detail.feed.isLiked());
        assertTrue(like.isSelected());
        String log = backend.requestLog().toString();
        assertTrue(log, log.contains("status/vote"));
        assertEquals(2, detail.feed.getInteractCount());

        AppTestSupport.settle(25);
        like.performClick();
        AppTestSupport.settle(5);
        assertTrue(!detail.feed.isLiked());
        assertTrue(!like.isSelected());

        // The first like_image in the list's view tree is the first comment's.
        View commentLike = detail.refreshList.getRecyclerView().findViewById(R.id.like_image);
        commentLike.performClick();
        AppTestSupport.settle(5);
        assertTrue(commentLike.isSelected());
        assertTrue(backend.requestLog().toString().contains("status/reply/vote"));
    }

    /** On the feed's own like above the comments: a second tap takes the like back and the icon turns back. */
    @Test
    public void secondTapOnTheFeedsLikeTakesItBack() throws Exception {
        BackendServer.Account author = backend.createUser("13800138428", "李四", true);
        MomentTestSupport.post(author.sid, "国股一年2.8");
        UserInfo me = AppTestSupport.logIn(backend, "13800138429", true);
        FeedDetailActivity detail = openFeed("国股一年2.8");

        ImageView like = detail.refreshList.getRecyclerView().findViewById(R.id.feed_like);
        // The icon's colour before any tap is the baseline it must return to after two taps.
        int unliked = AppTestSupport.colour(like.getDrawable());
        like.performClick();
        AppTestSupport.settle(25);
        like.performClick();
        AppTestSupport.settle(5);
        assertEquals(unliked, AppTestSupport.colour(like.getDrawable()));
        assertFalse(like.isSelected());
        // The server confirms it: the author's first moment, fetched as the logged-in user, has
        // zero thumbs.
        assertEquals(0, RestClient.momentApi().userMoments(me.getSid(), author.uid, 1, 10)
                .execute().body().data.get(0).thumbs);
    }

    /** The reward button's dialog places an order for the author and hands it to the cashier; once paid, the feed is rewarded. */
    @Test
    public void rewardPlacesAnOrderForTheCashierAndOncePaidTheFeedIsRewarded() throws Exception {
        BackendServer.Account author = backend.createUser("13800138425", "李四", true);
        String feedId = MomentTestSupport.post(author.sid, "国股一年2.8");
        UserInfo me = AppTestSupport.logIn(backend, "13800138426", true);
        FeedDetailActivity detail = openFeed("国股一年2.8");

        detail.findViewById(R.id.btn_reward).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PuRewardDialog);
        // The amount the dialog shows, in yuan, is read before sending so it can be compared with
        // the order.
        String yuan = ((TextView) dialog.findViewById(R.id.money)).getText().toString();
        dialog.findViewById(R.id.send).performClick();
        AppTestSupport.settle(5);

        Intent cashier = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        List<MomentRoutes.RewardOrder> orders = backend.area(MomentRoutes.class).rewardOrders();
        assertEquals(1, orders.size());
        MomentRoutes.RewardOrder order = orders.get(0);
        assertEquals(order.orderId, cashier.getStringExtra(PayActivity.EXTRA_PAY_ORDER_ID));
        // The order price is in fen: the shown yuan times 100, rounded, so 6.66 gives 666; the
        // cashier must receive that same amount.
        assertEquals(Math.round(Double.parseDouble(yuan) * 100), order.price);
        assertEquals(order.price, cashier.getLongExtra(PayActivity.EXTRA_PAY_AMOUNT, 0));
        assertEquals(feedId, order.targetId);
        assertEquals(me.getId(), order.fromUid);
        assertEquals(author.uid, order.toUid);

        // Cancelling the cashier leaves the feed unrewarded on the open page.
        shadowOf(detail).receiveResult(cashier, Activity.RESULT_CANCELED, null);
        AppTestSupport.settle(3);
        assertFalse(detail.feed.isRewarded());

        // The order is paid on the server and the feed reopened, so the rewarded flag checked
        // below comes from the server's data.
        PaymentsForTests.pay(backend, order.orderId);
        assertTrue(openFeed("国股一年2.8").feed.isRewarded());
    }

    /** One's own feed cannot be rewarded: the app says so and places no order. */
    @Test
    public void ownFeedCannotBeRewarded() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138427", true);
        MomentTestSupport.post(me.getSid(), "我的动态");
        FeedDetailActivity detail = openFeed("我的动态");
        detail.findViewById(R.id.btn_reward).performClick();
        // The own-feed check happens before any request, so the toast is read without settling,
        // and no reward order is stored.
        assertEquals("不能赞赏自己哦...", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.area(MomentRoutes.class).rewardOrders().isEmpty());
    }
}
