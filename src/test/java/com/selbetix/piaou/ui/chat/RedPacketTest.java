/*
 * Tests red packets from the chat panel through the packet screen and the cashier, and the opening
 * of packets sent by another user. To send a packet, the test calls fill, then pays through
 * PayActivity or reports a WeChat order. Each activity result is handed back by hand, from cashier
 * to packet screen to chat, and then the IM message and backend records are checked. Received
 * packets are created by packetFrom, which repeats the sender's steps over REST and IM, and are
 * opened with tapPacket, which returns the dialog. Amounts go to the API in fen and appear on
 * screen in yuan, as 188 fen shows as ¥1.88.
 */
package com.selbetix.piaou.ui.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.WalletTestSupport;
import com.selbetix.piaou.ui.purse.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.PaymentsForTests;
import backend.RedPacketRoutes;
import backend.WalletRoutes;

import static com.selbetix.piaou.testsupport.FundTestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Send a red packet (ChatActivity panel › NewRedrwdActivity › cashier), open or view one. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The panel's 红包 entry: NewRedrwdActivity started for its result. */
    private static ShadowActivity.IntentForResult newPacketScreen(ChatActivity chat) {
        // Tapping 红包 must start NewRedrwdActivity for a result. The request returned here is
        // answered by hand later.
        ChatActivityTest.tapPanel(chat, "红包");
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(NewRedrwdActivity.class.getName(), asked.intent.getComponent().getClassName());
        return asked;
    }

    /** Types the amount (and count) and the greeting, taps 塞钱进红包; returns the cashier asked for (null if none). */
    private static ShadowActivity.IntentForResult fill(NewRedrwdActivity screen, String count, String yuan, String greeting) {
        // count is null for one-to-one chats, where the number box is hidden.
        if (count != null) {
            screen.numberEdit.setText(count);
        }
        screen.amountEdit.setText(yuan);
        screen.greetingEdit.setText(greeting);
        screen.submitButton.performClick();
        // Settles so validation, ordering and the cashier request can run. A refused amount starts
        // nothing, so null is returned.
        AppTestSupport.settle(10);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** A packet to a friend, paid from the wallet: the peer receives the packet message. */
    @Test
    public void sendsARedPacketPaidFromTheWallet() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138631", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138632", true);
        // The wallet is opened with pay password 123456 and credited 10 yuan before the chat
        // opens.
        WalletTestSupport.openWallet(me, "123456");
        PaymentsForTests.credit(backend, me.getId(), 10, "充值", "");
        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);

        ShadowActivity.IntentForResult asked = newPacketScreen(chat);
        NewRedrwdActivity screen = Robolectric.buildActivity(NewRedrwdActivity.class, asked.intent).setup().get();
        assertEquals(View.GONE, screen.numberBox.getVisibility());   // one-to-one: one packet
        // 1.88 yuan with no count. The total shows ¥1.88, and the cashier receives 188, the amount
        // in fen (1.88 × 100).
        ShadowActivity.IntentForResult cashier = fill(screen, null, "1.88", "恭喜发财");
        assertEquals("¥1.88", screen.totalText.getText().toString());
        drawn(screen);
        assertEquals(PayActivity.class.getName(), cashier.intent.getComponent().getClassName());
        assertEquals(188, cashier.intent.getLongExtra(PayActivity.EXTRA_PAY_AMOUNT, 0));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, cashier.intent).setup().get();
        AppTestSupport.settle(5);
        // Choose the wallet, commit, then enter the password the wallet was opened with.
        pay.findViewById(R.id.pay_by_purse).performClick();
        AppTestSupport.settle(1);
        pay.findViewById(R.id.commit_pay_button).performClick();
        WalletTestSupport.enterPayPassword(pay, "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Results are handed back by hand: first the cashier's to the packet screen, then the
        // packet screen's to the chat, which sends the message.
        shadowOf(screen).receiveResult(cashier.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        AppTestSupport.settle(10);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        assertTrue(ChatActivityTest.shownTexts(chat), ChatActivityTest.shownTexts(chat).contains("恭喜发财"));
        // 10 − 1.88 leaves 8.12 yuan, checked to within 0.001.
        assertEquals(10 - 1.88, backend.area(WalletRoutes.class).balance(me.getId()), 0.001);

        List<String> sent = backend.area(RedPacketRoutes.class).sentBy(me.getId());
        // A one-to-one packet is a single part of 188 fen.
        assertEquals(Collections.singletonList(188L), backend.area(RedPacketRoutes.class).parts(sent.get(0)));
        final AtomicReference<String> received = new AtomicReference<>();
        // Switches to the peer to read the peer's side of the conversation.
        ChatTestSupport.asUser(peer, () -> received.set(EMClient.getInstance().chatManager()
                .getConversation(ChatTestSupport.easeId(me.getId())).getLastMessage().getStringAttribute("py_redrwd", "")));
        // The packet id and greeting travel as JSON in the py_redrwd attribute.
        assertEquals("{\"id\":\"" + sent.get(0) + "\",\"content\":\"恭喜发财\"}", received.get());
    }

    /**
     * A packet sent in a group: a part below 0.01 is refused before any order; paid by WeChat, the packet is
     * sent once the service reports the order paid, split at random into the parts asked for.
     */
    @Test
    public void groupPacketWaitsForTheWeChatPayment() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138633", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138634", true);
        String groupId = EMServer.createGroup(ChatTestSupport.easeId(me.getId()), "票据群", "",
                Collections.singletonList(ChatTestSupport.easeId(peer.uid)), 200, true);
        ChatActivity chat = ChatActivityTest.openChat(groupId, EMConversation.EMConversationType.GroupChat);
        ShadowActivity.IntentForResult asked = newPacketScreen(chat);
        NewRedrwdActivity screen = Robolectric.buildActivity(NewRedrwdActivity.class, asked.intent).setup().get();
        assertEquals(View.VISIBLE, screen.numberBox.getVisibility());

        // 0.02 yuan is 2 fen, which cannot give 3 parts of at least 1 fen each. It is refused with
        // a toast, and no order exists.
        fill(screen, "3", "0.02", "");
        assertEquals("单个红包金额不可低于0.01元", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.area(WalletRoutes.class).orders(me.getId()).isEmpty());

        // 5 yuan in 3 parts is accepted and creates the single order read back next.
        ShadowActivity.IntentForResult cashier = fill(screen, "3", "5", "");
        String orderNo = backend.area(WalletRoutes.class).orders(me.getId()).keySet().iterator().next();
        // Reports a WeChat payment with the order number, as the cashier would. The packet screen
        // must then check the order itself.
        shadowOf(screen).receiveResult(cashier.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PayActivity.EXTRA_PAY_METHOD, com.selbetix.piaou.bean.PayMethod.WECHAT.code)
                .putExtra(PayActivity.EXTRA_ORDER_NO, orderNo));
        // After fifty rounds with the order still unpaid, the screen keeps waiting and no packet
        // exists.
        AppTestSupport.settle(50);
        assertFalse(screen.isFinishing());   // still unpaid: polling
        assertTrue(backend.area(RedPacketRoutes.class).sentBy(me.getId()).isEmpty());

        // Marking the order paid on the backend lets the polling finish the screen.
        PaymentsForTests.pay(backend, orderNo);
        AppTestSupport.settleUntil(screen::isFinishing);
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        // With an empty greeting, the chat shows this default text.
        assertTrue(ChatActivityTest.shownTexts(chat).contains("票友多多，票源滚滚！"));
        List<Long> parts = backend.area(RedPacketRoutes.class).parts(backend.area(RedPacketRoutes.class).sentBy(me.getId()).get(0));
        assertEquals(3, parts.size());
        // 500 fen split into 3 parts, for example 123 + 250 + 127. The split varies, so only the
        // sum and the minimum are checked.
        assertEquals(500L, parts.get(0) + parts.get(1) + parts.get(2));
        assertTrue(parts.toString(), Collections.min(parts) >= 1);
    }

    /**
     * Another user sends a packet (on that user's device: order, the payment service's report by
     * code, init, the IM message as ChatActivity.sendRedrwdMessage makes it); returns its id.
     */
    private String packetFrom(BackendServer.Account from, String to, boolean group, long fen, int count, String greeting) throws Exception {
        // Orders the packet in fen. The receiver uid, taken from the IM id, is sent only for
        // one-to-one packets.
        OrderResult order = RestClient.chatApi().redrwdOrder(from.sid, fen, count, greeting, group ? null : String.valueOf(
                com.selbetix.piaou.utils.ContactUtils.easeIdToUid(to))).execute().body();
        PaymentsForTests.pay(backend, order.data.orderId);
        // Init takes the paid order and either the receiver uid or the group id, and returns the
        // packet id.
        final String id = RestClient.chatApi().redrwdInit(from.sid, order.data.orderId, count,
                group ? null : String.valueOf(com.selbetix.piaou.utils.ContactUtils.easeIdToUid(to)), group ? to : null)
                .execute().body().data.redrwdId;
        ChatTestSupport.asUser(from, () -> {
            // The text body is the fallback notice. The packet data goes in py_redrwd with the
            // greeting inserted as it is, so the greetings used here contain no quotes.
            EMMessage message = EMMessage.createTxtSendMessage("你有一条红包消息，请更新到最新版本查看", to);
            message.setAttribute("py_redrwd", "{\"id\":\"" + id + "\",\"content\":\"" + greeting + "\"}");
            message.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
            EMClient.getInstance().chatManager().sendMessage(message);
        });
        ChatTestSupport.backToApp(backend);
        return id;
    }

    /** Taps the packet row of the chat showing greeting; returns the dialog it shows. */
    private static Dialog tapPacket(ChatActivity chat, String greeting) {
        // Finds the row by its greeting text, so greetings within one test must differ.
        ChatTestSupport.row(chat.recyclerView, R.id.content_text, greeting).performClick();
        AppTestSupport.settle(5);
        return ShadowDialog.getLatestDialog();
    }

    /** The receiver opens the packet: the money, the notice to the sender, the records. */
    @Test
    public void opensAReceivedPacketAndSeesWhoTookWhat() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138635", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138636", true);
        packetFrom(peer, ChatTestSupport.easeId(me.getId()), false, 188, 1, "发财");
        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);

        Dialog dialog = tapPacket(chat, "发财");
        View window = dialog.getWindow().getDecorView();
        // Draws the dialog's window onto a bitmap of the window's size before its texts are read.
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // Before opening, the dialog shows the sender's name, the greeting and 关闭.
        assertEquals(java.util.Arrays.asList("李四", "发财", "关闭"), AppTestSupport.texts(window));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.open_icon).getVisibility());
        dialog.findViewById(R.id.open_icon).performClick();
        AppTestSupport.settle(10);
        EMServer.awaitIdle();
        AppTestSupport.settle(3);
        assertFalse(dialog.isShowing());
        assertTrue(ChatActivityTest.shownTexts(chat), ChatActivityTest.shownTexts(chat).contains("你领取了李四的红包"));
        // Opening the packet credits 1.88 yuan to the receiver's wallet and posts a receipt line
        // in the chat.
        assertEquals(1.88, backend.area(WalletRoutes.class).balance(me.getId()), 0.001);

        Intent next = shadowOf(chat).getNextStartedActivity();
        // Opening the packet also starts the detail screen.
        assertEquals(RedrwdDetailActivity.class.getName(), next.getComponent().getClassName());
        RedrwdDetailActivity detail = Robolectric.buildActivity(RedrwdDetailActivity.class, next).setup().get();
        AppTestSupport.settle(10);
        List<String> shown = drawn(detail);
        // One packet of 1.88 yuan, fully taken.
        assertTrue(shown.toString(), shown.contains("1个红包共1.88元，1秒钟被领完"));
        assertTrue(shown.toString(), shown.contains("张三"));
        assertTrue(shown.toString(), shown.contains("1.88元"));

        final AtomicReference<String> notice = new AtomicReference<>();
        ChatTestSupport.asUser(peer, () -> notice.set(EMClient.getInstance().chatManager()
                .getConversation(ChatTestSupport.easeId(me.getId())).getLastMessage().getStringAttribute("py_redrwdMessage", "")));
        // The notice the sender receives names the packet's sender by uid and name.
        assertEquals("{\"redrwdFromUid\":" + peer.uid + ",\"redrwdFromName\":\"李四\"}", notice.get());

        // tapped again: the amount taken, no open button
        dialog = tapPacket(chat, "发财");
        // Already opened, the dialog shows the amount taken and hides the open icon. INVISIBLE
        // keeps the icon's space in the layout.
        assertEquals("¥1.88", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.open_icon).getVisibility());
    }

    /**
     * A packet opened in a group: the last part taken by another member while the dialog is open gives 手慢了;
     * a packet older than 24 hours shows as expired, on its detail screen too.
     */
    @Test
    public void groupPacketAllTakenOrExpired() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138637", "李四", true);
        BackendServer.Account other = backend.createUser("13800138638", "王五", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138639", true);
        String groupId = EMServer.createGroup(ChatTestSupport.easeId(peer.uid), "票据群", "",
                java.util.Arrays.asList(ChatTestSupport.easeId(me.getId()), ChatTestSupport.easeId(other.uid)), 200, true);
        // Two group packets from the peer: 100 fen in one part, and 100 fen in two parts.
        String id = packetFrom(peer, groupId, true, 100, 1, "发财");
        packetFrom(peer, groupId, true, 100, 2, "大吉");
        ChatActivity chat = ChatActivityTest.openChat(groupId, EMConversation.EMConversationType.GroupChat);

        Dialog dialog = tapPacket(chat, "发财");
        // Another member takes the only part, all 100 fen, while the dialog is already showing.
        assertEquals(100, RestClient.chatApi().redrwdOpen(other.sid, id).execute().body().data.recordAmount);
        dialog.findViewById(R.id.open_icon).performClick();
        AppTestSupport.settle(10);
        assertEquals("手慢了，红包派完了", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.open_icon).getVisibility());
        // Nothing reaches the logged-in user's wallet.
        assertEquals(0, backend.area(WalletRoutes.class).balance(me.getId()), 0.001);
        dialog.dismiss();

        // 25 hours ahead is 25 × 60 × 60 × 1000 = 90,000,000 ms, past the 24-hour limit.
        final long later = System.currentTimeMillis() + 25L * 60 * 60 * 1000;
        // The backend now judges packet age by this clock.
        backend.setClock(() -> later);
        dialog = tapPacket(chat, "大吉");
        assertEquals("该红包已超过24小时\n已过期", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(R.id.to_detail).performClick();
        RedrwdDetailActivity detail = Robolectric.buildActivity(RedrwdDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        AppTestSupport.settle(10);
        // 2 parts totalling 100 fen show as 1.00元, marked expired.
        assertTrue(AppTestSupport.texts(detail.refreshList).contains("2个红包共1.00元，已过期"));
    }
}
