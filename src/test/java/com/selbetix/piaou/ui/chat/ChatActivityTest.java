/*
 * Exercises one-to-one and group chat in ChatActivity against the backend and EMServer. Tests
 * create accounts, log one in, and open the screen through openChat with a conversation id and
 * type. They then drive the emoticon keyboard, the function panel and the toolbar menus. What the
 * peer receives or sends runs inside ChatTestSupport.asUser for the peer, followed by
 * ChatTestSupport.backToApp, so asUser, backToApp, then settle must come before any check on the
 * screen. EMServer.awaitIdle and AppTestSupport.settle follow sends so that queued work finishes
 * before assertions. shownTexts, bubble and tapPanel walk the view trees to find what is shown.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.ui.friend.NewGroupFriendsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.ChatRoutes;
import backend.FriendRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-to-one chat (conversation row › ChatActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {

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
     * Builds ChatActivity through its full lifecycle with the two extras the screen reads. It then
     * settles five rounds so that work queued after creation, such as the peer's details, has run
     * before the caller asserts. Other test classes in the package reuse it.
     */
    static ChatActivity openChat(String conversationId, EMConversation.EMConversationType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("EXTRA_CONVERSATION_ID", conversationId);
        intent.putExtra("EXTRA_CONVERSATION_TYPE", type);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        AppTestSupport.settle(5);
        return chat;
    }

    /** The texts shown in the message list, top to bottom. */
    static String shownTexts(ChatActivity chat) {
        // The result is the text of each visible TextView followed by '|', in depth-first order.
        // For example, rows showing "a" and "b" give "a|b|". Tests check it with contains, and
        // pass it as the assertion message so a failure prints what was shown.
        StringBuilder sb = new StringBuilder();
        collect(chat.recyclerView, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Only the TextView itself is checked for VISIBLE. A ViewGroup is recursed into whatever
        // its own visibility, so its visible children are still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** The bubble of the shown text message that contains text. */
    private static View bubble(View view, String text) {
        // Matches the tv_chatcontent view by containment, so a part of the text is enough. The
        // first match in depth-first order is returned, and null means no bubble in the tree
        // contains the text.
        if (view.getId() == R.id.tv_chatcontent && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        // The instanceof test in the loop condition guards the cast, so a leaf view simply ends
        // the loop.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = bubble(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A text goes to the peer, whose answer shows at the left, the sent text at the right. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sendsTextThePeerReceivesAndShowsThePeersAnswer() throws Exception {
        // createUser only makes the account on the backend. The peer is never the app's user; code
        // acts for the peer only through asUser.
        BackendServer.Account peer = backend.createUser("13800138621", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138622", true);
        // Lets EMServer finish the work left from the login before the chat is opened.
        EMServer.awaitIdle();

        ChatActivity chat = openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        // The toolbar title is the peer's name, so the peer's details have arrived during
        // openChat's settle.
        assertEquals("李四", chat.toolbar.getTitleTextView().getText().toString());
        // The text keeps its emoticon code. The peer's copy, checked below, must equal "你好[微笑]"
        // exactly.
        chat.emoticonsKeyBoard.getEtChat().setText("你好[微笑]");
        chat.emoticonsKeyBoard.getBtnSend().performClick();
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        assertTrue(shownTexts(chat), shownTexts(chat).contains("你好"));

        final AtomicReference<String> received = new AtomicReference<>();
        // This runs as the peer: it reads the last message of the conversation with the app's user
        // and answers with a text. The app sees the answer only after backToApp and a settle.
        ChatTestSupport.asUser(peer, () -> {
            EMMessage last = EMClient.getInstance().chatManager().getConversation(ChatTestSupport.easeId(me.getId())).getLastMessage();
            received.set(((EMTextMessageBody) last.getBody()).getMessage());
            ChatTestSupport.sendText("收到", me.getId());
        });
        assertEquals("你好[微笑]", received.get());
        ChatTestSupport.backToApp(backend);
        AppTestSupport.settle(5);
        assertTrue(shownTexts(chat), shownTexts(chat).contains("收到"));
        // Sent and received bubbles are told apart by horizontal position in the window, on the
        // fixed 360dp-wide screen set by @Config. The sent bubble's left edge must lie right of
        // the answer's right edge. For example, an answer at x=40 with width 200 requires the sent
        // bubble to start beyond 240.
        int[] sent = new int[2], got = new int[2];
        bubble(chat.recyclerView, "你好").getLocationInWindow(sent);
        View answer = bubble(chat.recyclerView, "收到");
        answer.getLocationInWindow(got);
        assertTrue(sent[0] + " " + got[0], sent[0] > got[0] + answer.getWidth());
    }

    /** Taps the entry of the keyboard's function panel that shows label. */
    static void tapPanel(ChatActivity chat, String label) {
        // Each entry view is built afresh with getView(i, null, grid) instead of read from the
        // grid's children, so entries are found even if the grid has not laid them out. The click
        // goes to that detached view, so it reaches only listeners set on the item view itself,
        // never the grid's item-click listener.
        android.widget.GridView grid = chat.findViewById(R.id.view_apps_grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            StringBuilder sb = new StringBuilder();
            collect(item, sb);
            if (sb.toString().contains(label)) {
                item.performClick();
                AppTestSupport.settle(5);
                return;
            }
        }
        // A renamed or missing panel entry ends the test with this error naming the label, rather
        // than letting a later check fail on a wrong screen.
        throw new AssertionError("no panel entry " + label);
    }

    /**
     * For a friend, the phone entry dials the peer's login number and the backend records one call
     * with the app's user as caller and the peer as source. The phrase entry opens PhraseActivity
     * while no phrase exists, and a picker dialog once one does.
     */
    @Test
    public void callsAFriendAndPicksAQuickPhrase() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138623", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138624", true);
        // The friendship is what permits the call; the stranger test below gets a refusal toast
        // instead.
        backend.area(FriendRoutes.class).makeFriends(me.getId(), peer.uid);
        ChatActivity chat = openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);

        tapPanel(chat, "电话");
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals("tel:13800138623", dial.getDataString());
        ChatRoutes.CallStat call = backend.area(ChatRoutes.class).callStats().get(0);
        assertEquals(me.getId(), call.caller);
        assertEquals(peer.uid, call.source);

        // no phrase yet: the phrase screen opens
        tapPanel(chat, "短语");
        assertEquals(PhraseActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // The phrase is added through the REST client directly, so the second tap finds one and
        // shows the dialog instead of opening PhraseActivity again.
        RestClient.chatApi().addChatPhrase(me.getSid(), "今天收票吗").execute();
        tapPanel(chat, "短语");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.LinearLayout rows = dialog.findViewById(R.id.phrases);
        ((TextView) rows.getChildAt(0)).performClick();
        // The expected input is the phrase with one leading space, and equals is exact, so any
        // other text left in the input would fail the check.
        assertEquals(" 今天收票吗", chat.emoticonsKeyBoard.getEtChat().getText().toString());
    }

    /**
     * Without a friendship the add-friend tip shows, and the phone entry only toasts and records
     * no call stat. The tip's button then sends a friend request and hides the tip.
     */
    @Test
    public void strangerCannotBeCalledAndSeesTheAddFriendTip() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138625", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138626", true);
        ChatActivity chat = openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        assertEquals(View.VISIBLE, chat.addFriendTip.getVisibility());
        tapPanel(chat, "电话");
        assertEquals("你们还不是好友", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(backend.area(ChatRoutes.class).callStats().isEmpty());

        // the tip's button asks the peer to be friends (request)
        chat.findViewById(R.id.add_friend_button).performClick();
        // Both waits come before the checks, so the request has reached the backend and the tip's
        // change has been applied on the screen.
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        assertTrue(backend.area(FriendRoutes.class).hasRequest(me.getId(), peer.uid));
        assertEquals(View.GONE, chat.addFriendTip.getVisibility());
    }

    /** A group chat: title with the member count, @mention of a sender, a join request's badge. */
    @Test
    public void groupChatMentionsAMemberAndShowsJoinRequests() throws Exception {
        final BackendServer.Account peer = backend.createUser("13800138627", "李四", true);
        BackendServer.Account applicant = backend.createUser("13800138628", "王五", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138629", true);
        // The group is created directly on EMServer, with the app's user as owner and the peer as
        // the only other member. That gives the title count of 2 checked below.
        final String groupId = EMServer.createGroup(ChatTestSupport.easeId(me.getId()), "票据群", "",
                java.util.Collections.singletonList(ChatTestSupport.easeId(peer.uid)), 200, true);
        // As the peer, a GroupChat text carrying py_realname is sent to the group.
        ChatTestSupport.asUser(peer, () -> {
            EMMessage hello = EMMessage.createTxtSendMessage("大家好", groupId);
            hello.setChatType(EMMessage.ChatType.GroupChat);
            hello.setAttribute("py_realname", "李四");
            EMClient.getInstance().chatManager().sendMessage(hello);
        });
        // The applicant's single join request is what the badge later counts as 1人申请加群.
        ChatTestSupport.asUser(applicant, () ->
                EMClient.getInstance().groupManager().asyncApplyJoinToGroup(groupId, "想加入", null));
        // Returns to the app's user and settles, so the group message and the join request have
        // arrived before the chat opens.
        ChatTestSupport.backToApp(backend);
        AppTestSupport.settle(5);

        ChatActivity chat = openChat(groupId, EMConversation.EMConversationType.GroupChat);
        assertEquals("票据群(2人)", chat.toolbar.getTitleTextView().getText().toString());
        assertTrue(shownTexts(chat).contains("大家好"));
        assertEquals("1人申请加群", chat.newGroupFriendCount.getText().toString());
        chat.newGroupFriendCount.performClick();
        assertEquals(NewGroupFriendsActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // long press on the sender's avatar mentions the sender
        chat.recyclerView.getChildAt(0).findViewById(R.id.iv_userhead).performLongClick();
        assertEquals("@李四 ", chat.emoticonsKeyBoard.getEtChat().getText().toString());
        chat.emoticonsKeyBoard.getEtChat().append("收到");
        chat.emoticonsKeyBoard.getBtnSend().performClick();
        EMServer.awaitIdle();
        // As the peer, the test reads the py_at_to attribute of the last group message, which must
        // hold the peer's uid as a string. The empty default means a missing attribute fails the
        // comparison.
        final AtomicReference<String> at = new AtomicReference<>();
        ChatTestSupport.asUser(peer, () -> at.set(EMClient.getInstance().chatManager()
                .getConversation(groupId).getLastMessage().getStringAttribute("py_at_to", "")));
        assertEquals(String.valueOf(peer.uid), at.get());
    }

    @Test
    public void sendsAnImagePickedFromTheAlbum() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138620", "李四", true);
        final UserInfo me = AppTestSupport.logIn(backend, "13800138619", true);
        ChatActivity chat = openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);

        tapPanel(chat, "图片");
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals("com.bilibili.boxing_impl.ui.BoxingActivity", picker.getComponent().getClassName());
        // Writes a real 800x600 JPEG into the cache, so the picked path points at a decodable
        // file.
        java.io.File photo = new java.io.File(chat.getCacheDir(), "photo.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        java.util.ArrayList<android.os.Parcelable> picked = new java.util.ArrayList<>();
        picked.add(new com.bilibili.boxing.model.entity.impl.ImageMedia("1", photo.getAbsolutePath()));
        Intent result = new Intent().putParcelableArrayListExtra(com.bilibili.boxing.Boxing.EXTRA_SELECTED_MEDIA, picked);
        // Returns the picker's result as one ImageMedia. settleUntil waits for the single list
        // item, then awaitIdle and settle let the send finish before the count is checked.
        shadowOf(chat).receiveResult(picker, android.app.Activity.RESULT_OK, result);
        AppTestSupport.settleUntil(() -> chat.recyclerView.getAdapter().getItemCount() == 1);
        EMServer.awaitIdle();
        AppTestSupport.settle(3);
        assertEquals(1, chat.recyclerView.getAdapter().getItemCount());

        final AtomicReference<EMMessage.Type> type = new AtomicReference<>();
        ChatTestSupport.asUser(peer, () -> type.set(EMClient.getInstance().chatManager()
                .getConversation(ChatTestSupport.easeId(me.getId())).getLastMessage().getType()));
        // The peer's copy must be an image message, not a text holding the path.
        assertEquals(EMMessage.Type.IMAGE, type.get());
    }

    @Test
    public void searchesTheConversationsMessages() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138618", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138617", true);
        // The peer's text is sent before the chat opens and the user's own "收票吗" is sent after, so
        // the conversation holds one message from each side.
        ChatTestSupport.asUser(peer, () -> ChatTestSupport.sendText("出票 一百万 国股", me.getId()));
        ChatTestSupport.backToApp(backend);
        ChatActivity chat = openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        chat.emoticonsKeyBoard.getEtChat().setText("收票吗");
        chat.emoticonsKeyBoard.getBtnSend().performClick();
        EMServer.awaitIdle();
        AppTestSupport.settle(3);

        chat.chatMessageSearchMenu.performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(MessageSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The search screen is built from the intent the chat started, so it gets whatever the
        // chat passed on about this conversation.
        MessageSearchActivity search = Robolectric.buildActivity(MessageSearchActivity.class, intent).setup().get();
        // The message_search_preset_out button must leave exactly one result, the peer's text
        // containing 出票.
        search.findViewById(R.id.message_search_preset_out).performClick();
        AppTestSupport.settleUntil(() -> search.recyclerView.getChildCount() > 0);
        assertEquals(1, search.recyclerView.getAdapter().getItemCount());
        assertTrue(((TextView) search.recyclerView.getChildAt(0).findViewById(R.id.message_text)).getText().toString().contains("出票"));
    }

    /** The person icon does nothing before the peer's details have come, and then opens the chat settings. */
    @Test
    public void thePersonIconWaitsForThePeersDetails() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138616", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138615", true);
        backend.area(FriendRoutes.class).makeFriends(me.getId(), peer.uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("EXTRA_CONVERSATION_ID", ChatTestSupport.easeId(peer.uid))
                .putExtra("EXTRA_CONVERSATION_TYPE", EMConversation.EMConversationType.Chat);
        // resumed, the peer's details not yet taken in (the looper has not run)
        ActivityController<ChatActivity> controller =
                Robolectric.buildActivity(ChatActivity.class, intent).create().start().postCreate(null).resume();
        // The controller has stopped at resume without running the looper, so work queued during
        // creation has not run yet.
        ChatActivity chat = controller.get();

        chat.chatSettingMenu.performClick();
        // Before that work runs, the click starts nothing, so an early tap is ignored.
        assertNull(shadowOf(chat).getNextStartedActivity());
        // visible() and a settle let the queued work run, after which the same click opens
        // ChatSettingActivity.
        controller.visible();
        AppTestSupport.settle(5);
        chat.chatSettingMenu.performClick();
        assertEquals(ChatSettingActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
