/*
 * Drives the live room's chat on both ends of a live under Robolectric, against a backend server
 * started fresh for each test that holds accounts, columns, comments and orders. Each test creates
 * an anchor account, makes it a column author and adds a live. It then logs a phone in and opens
 * the live through the column feed with openLive, which asserts whether the push or the pull
 * screen is launched. switchTo hands the same device to another account by logging the IM client
 * out and back in, waiting for the IM server to go idle after each step. send, shown, hearts and
 * assertRowsReadable drive the chat keyboard or read the chat adapter's messages, the like layer
 * and the row colours.
 */
package com.selbetix.piaou.ui.column;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.ColumnTestSupport;
import com.selbetix.piaou.ui.purse.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.ColumnRoutes;
import backend.CourseRoutes;
import backend.PaymentsForTests;
import backend.WalletRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room's chat (Hyphenate chat room stand-in), its messages saved on the server, likes and online users. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    /**
     * Created in setUp and stopped in tearDown, so no test sees another's users, lives or orders.
     */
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

    /** Opens the live from the column feed as the logged-in user does: LivePush for its anchor, LivePull for others. */
    private static <T extends LiveChatActivity> T openLive(Class<T> screen) {
        // Builds the feed through its full lifecycle and waits until exactly one item has loaded,
        // since each test adds a single live. Tapping its video image only records the next
        // started intent, so the target screen is built from that intent by hand.
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);
        list.refreshList.getRecyclerView().findViewById(R.id.feed_video_image).performClick();
        AppTestSupport.settle(5);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The launched class is checked before anything is built, so a wrong screen fails here
        // rather than in a later view lookup.
        assertEquals(screen.getName(), open.getComponent().getClassName());
        T live = Robolectric.buildActivity(screen, open).setup().get();
        AppTestSupport.settle(10);
        return live;
    }

    /** The phone changes hands: its user logs out of the IM (as the app's logout does) and another logs in. */
    private UserInfo switchTo(String phone) throws Exception {
        // Logs out and waits for the IM server to go idle before the next login, so the login does
        // not overlap the logout.
        EMClient.getInstance().logout(true, null);
        EMServer.awaitIdle();
        UserInfo user = AppTestSupport.logIn(backend, phone, true);
        EMServer.awaitIdle();
        // The IM's current user must equal the new account's chat id as ChatTestSupport.easeId
        // derives it, so later messages come from this account.
        assertEquals(ChatTestSupport.easeId(user.getId()), EMClient.getInstance().getCurrentUser());
        return user;
    }

    private static void send(LiveChatActivity live, String text) {
        // Types into the chat keyboard's field and presses send, then settles so the message's
        // round trip ends before the caller reads the adapter.
        live.liveChatKeyBoard.getEtChat().setText(text);
        live.liveChatKeyBoard.getBtnSend().performClick();
        AppTestSupport.settle(5);
    }

    private static List<String> shown(LiveChatActivity live) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's message list rather than the drawn rows, so messages scrolled off
        // screen still count. The cast assumes every message has a text body and throws
        // ClassCastException on any other kind.
        for (EMMessage message : live.liveChatAdapter.getMessages()) {
            texts.add(((EMTextMessageBody) message.getBody()).getMessage());
        }
        return texts;
    }

    /** Each chat row on screen draws its message in a colour that stands out from the row's dark (or red) background. */
    private static void assertRowsReadable(LiveChatActivity live) {
        // At least one row must be drawn, so an empty list cannot pass the check with nothing to
        // compare.
        assertTrue(live.recyclerView.getChildCount() > 0);
        for (int i = 0; i < live.recyclerView.getChildCount(); i++) {
            View row = live.recyclerView.getChildAt(i);
            TextView message = row.findViewById(R.id.message);
            // Rows without an R.id.message view, if any, are skipped.
            if (message != null) {
                float text = Color.luminance(message.getCurrentTextColor());
                float back = Color.luminance(AppTestSupport.colour(row.getBackground()));
                // Luminance runs from 0 to 1 and the gap must exceed 0.4. For example, text at 0.9
                // on a background at 0.6 differs by 0.3 and fails, while 0.9 on 0.2 passes.
                assertTrue(message.getText() + ": " + text + " on " + back, Math.abs(text - back) > 0.4f);
            }
        }
    }

    /** A viewer's messages go to the room and the anchor's screen; the server keeps them, a sensitive one goes out as *** and is not kept. */
    @Test
    public void viewerMessageReachesAnchorAndServer() throws Exception {
        // The anchor is made an author and given a live, and a different phone logs in, so
        // openLive must land on the pull screen.
        BackendServer.Account anchor = backend.createUser("13800138451", "王老师", true);
        backend.area(ColumnRoutes.class).makeAuthor(anchor.uid, "3");
        String columnId = backend.area(ColumnRoutes.class).addLive(anchor.uid, "票据市场早评");
        AppTestSupport.logIn(backend, "13800138452", true);

        LivePullActivity viewer = openLive(LivePullActivity.class);
        send(viewer, "老师好");
        send(viewer, "你他妈的真行");
        List<String> mine = shown(viewer);
        // Only the last two messages are compared because the list also holds other entries, such
        // as an arrival notice. The second, sensitive text is shown locally as ***.
        assertEquals(Arrays.asList("老师好", "***"), mine.subList(mine.size() - 2, mine.size()));
        // The column's comments on the server hold only the first message, so the masked one was
        // never stored.
        assertEquals(Arrays.asList("老师好"), backend.area(CourseRoutes.class).comments(columnId));
        assertRowsReadable(viewer);

        // The anchor reuses this device. Its push screen must hold the arrival notice and both
        // messages, and containsAll checks them in any order.
        switchTo("13800138451");
        LivePushActivity push = openLive(LivePushActivity.class);
        List<String> anchorSees = shown(push);
        assertTrue(anchorSees.toString(), anchorSees.containsAll(Arrays.asList("张三来了", "老师好", "***")));
    }

    /** A viewer's likes float hearts on both screens; the anchor's screen uploads who came in (every 10 minutes). */
    @Test
    public void viewerLikesShowHeartsOnAnchorAndOnlineUsersUploaded() throws Exception {
        BackendServer.Account anchor = backend.createUser("13800138453", "王老师", true);
        backend.area(ColumnRoutes.class).makeAuthor(anchor.uid, "3");
        backend.area(ColumnRoutes.class).addLive(anchor.uid, "票据市场早评");
        AppTestSupport.logIn(backend, "13800138453", true);
        // The anchor opens the push screen and its heart counter is attached before the device
        // switches to the viewer, so the counter sees hearts sent later.
        LivePushActivity push = openLive(LivePushActivity.class);
        AtomicInteger anchorHearts = hearts(push);

        UserInfo viewerUser = switchTo("13800138454");
        LivePullActivity viewer = openLive(LivePullActivity.class);
        AtomicInteger viewerHearts = hearts(viewer);
        // Eleven taps on the keyboard's right image. Each should float one heart, and the chat
        // should gain a single line carrying the count 11 rather than one line per tap.
        for (int i = 0; i < 11; i++) {
            viewer.liveChatKeyBoard.findViewById(R.id.right_image).performClick();
        }
        AppTestSupport.settle(20);
        assertEquals(11, viewerHearts.get());
        assertTrue(shown(viewer).contains("点赞11下"));

        // the anchor's phone comes back online and gets the room's messages
        switchTo("13800138453");
        // The push screen built earlier is still alive. Once its account is back online it must
        // count the same 11 hearts and show the arrival and the like line.
        AppTestSupport.settle(30);
        assertEquals(11, anchorHearts.get());
        assertTrue(shown(push).toString(), shown(push).containsAll(Arrays.asList("张三来了", "点赞11下")));
        assertRowsReadable(push);

        // Advances the main looper by ten minutes so that the push screen's periodic upload fires.
        // The first column's text on the backend must then hold the viewer's id in brackets.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        AppTestSupport.settle(5);
        assertTrue(backend.area(ColumnRoutes.class).columns().get(0),
                backend.area(ColumnRoutes.class).columns().get(0).contains("[" + viewerUser.getId() + "]"));
    }

    /** A viewer's reward goes to the cashier; once the order is paid (set here by code), the room is told of it. */
    @Test
    public void viewerRewardToldToTheRoomOncePaid() throws Exception {
        BackendServer.Account anchor = backend.createUser("13800138455", "王老师", true);
        backend.area(ColumnRoutes.class).makeAuthor(anchor.uid, "3");
        backend.area(ColumnRoutes.class).addLive(anchor.uid, "票据市场早评");
        UserInfo me = AppTestSupport.logIn(backend, "13800138456", true);
        LivePullActivity viewer = openLive(LivePullActivity.class);

        // The left image opens the reward dialog, and its send button starts the cashier for a
        // result. Robolectric captures that start instead of running the cashier.
        viewer.liveChatKeyBoard.findViewById(R.id.left_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        AppTestSupport.settle(5);
        ShadowActivity.IntentForResult cashier = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), cashier.intent.getComponent().getClassName());
        WalletRoutes wallet = backend.area(WalletRoutes.class);
        // Takes the first order stored for this user, which maps order number to paid flag. The
        // order must exist and still read false before payment.
        String orderNo = wallet.orders(me.getId()).keySet().iterator().next();
        assertFalse(wallet.orders(me.getId()).get(orderNo));

        // Marks the order paid on the backend. The viewer then receives the cashier's OK result
        // with the pay method code and order number, as the cashier returns them.
        PaymentsForTests.pay(backend, orderNo);
        shadowOf(viewer).receiveResult(cashier.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PayActivity.EXTRA_PAY_METHOD, PayMethod.WECHAT.code).putExtra(PayActivity.EXTRA_ORDER_NO, orderNo));
        // Waits for the success toast. The last chat message must then be the reward notice,
        // starting with the prefix in the code followed by a ￥ amount.
        AppTestSupport.settleUntil(() -> "赞赏成功".equals(ShadowToast.getTextOfLatestToast()));
        String told = shown(viewer).get(shown(viewer).size() - 1);
        assertTrue(told, told.startsWith("张三赞赏 ￥"));
        assertRowsReadable(viewer);
    }

    /** Counts the hearts the screen's like layer lets float. */
    private static AtomicInteger hearts(LiveChatActivity live) {
        // Counts additions only and ignores removals, so a heart that floats in and is removed
        // still counts once. Setting this listener replaces any listener the layer already had.
        final AtomicInteger count = new AtomicInteger();
        live.flutteringLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                count.incrementAndGet();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return count;
    }
}
