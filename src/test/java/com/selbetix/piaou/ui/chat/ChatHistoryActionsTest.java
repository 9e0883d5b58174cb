/*
 * Covers history paging, the unread bubble, single-message copy and delete, and chat backgrounds
 * in ChatActivity. receiveWhileAway has the peer send numbered texts as that account and then
 * returns to the app's user, so the messages are unread when a chat opens. The tests reuse
 * ChatActivityTest.openChat and shownTexts, so screens are opened and read the same way as there.
 * The helpers find rows by text, drive the long-press menu and write JPEG files. The background
 * tests check the picture on screen, the server's memo_img, and the download of a background saved
 * only on the server.
 */
package com.selbetix.piaou.ui.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.widget.msgload.widget.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;
import backend.ChatRoutes;
import backend.FriendRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History paging, the unread bubble, copy and delete, the chat background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatHistoryActionsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The peer sends count messages "第1条".."第<count>条" while the app's user is away. */
    private static void receiveWhileAway(BackendServer backend, BackendServer.Account peer, UserInfo me, int count) {
        // The texts are sent inside asUser for the peer, then backToApp and three settle rounds
        // deliver them to the app's user. A count of 30 gives 第1条 to 第30条 in sending order.
        ChatTestSupport.asUser(peer, () -> {
            for (int i = 1; i <= count; i++) {
                ChatTestSupport.sendText("第" + i + "条", me.getId());
            }
        });
        ChatTestSupport.backToApp(backend);
        AppTestSupport.settle(3);
    }

    /** The shown row whose message text is text. */
    private static View messageRow(ChatActivity chat, String text) {
        // The lookup matches the row by the text in its tv_chatcontent view.
        return ChatTestSupport.row(chat.recyclerView, R.id.tv_chatcontent, text);
    }

    @Test
    public void pullingDownLoadsOlderMessages() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138701", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138702", true);
        receiveWhileAway(backend, peer, me, 30);

        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        // Of thirty messages, twenty are loaded at first, including 第30条, so ten older ones wait
        // for paging.
        assertEquals(20, chat.recyclerView.getAdapter().getItemCount());
        assertTrue(ChatActivityTest.shownTexts(chat).contains("第30条"));

        // the user drags the list down to its top
        chat.recyclerView.scrollBy(0, -100000);
        AppTestSupport.settleUntil(() -> chat.recyclerView.getAdapter().getItemCount() == 30);
        assertEquals(30, chat.recyclerView.getAdapter().getItemCount());
        // Position 29 is the last of the thirty items. Scrolling there lays out the row with 第1条,
        // which shownTexts can only see once it is drawn.
        chat.recyclerView.scrollToPosition(29);
        AppTestSupport.settle(2);
        assertTrue(ChatActivityTest.shownTexts(chat), ChatActivityTest.shownTexts(chat).contains("第1条"));
        // ten were left, fewer than a page: the history is at its end
        assertEquals(RefreshState.NO_MORE, chat.messageLoadLayout.getRefreshState());
    }

    @Test
    public void unreadBubbleJumpsToTheFirstUnreadMessage() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138703", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138704", true);
        receiveWhileAway(backend, peer, me, 30);

        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        // The bubble counts all thirty unread. The conversation's own unread count is already 0
        // once the chat is open, so the thirty is the screen's own number.
        AppTestSupport.settleUntil(() -> chat.unreadMsgBubble.getVisibility() == View.VISIBLE);
        assertEquals("30条新消息", chat.unreadMsgBubble.getText().toString());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(ChatTestSupport.easeId(peer.uid)).getUnreadMsgCount());

        // the first unread is older than the first page: it is loaded from the IM and shown
        chat.unreadMsgBubble.performClick();
        AppTestSupport.settleUntil(() -> ChatActivityTest.shownTexts(chat).contains("第1条|"));
        View first = messageRow(chat, "第1条");
        // The first unread row carries the visible split line that marks where the unread messages
        // begin.
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread_msg_split_line).getVisibility());
        // After the jump the bubble is hidden again.
        AppTestSupport.settleUntil(() -> chat.unreadMsgBubble.getVisibility() == View.GONE);
        assertEquals(View.GONE, chat.unreadMsgBubble.getVisibility());
    }

    @Test
    public void fewUnreadMessagesShowNoBubble() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138705", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138706", true);
        receiveWhileAway(backend, peer, me, 14);

        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        // Fourteen unread show no bubble, where thirty did. All fourteen fit in the twenty-item
        // first page, so the load layout is already at NO_MORE.
        AppTestSupport.settle(8);
        assertEquals(View.GONE, chat.unreadMsgBubble.getVisibility());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(ChatTestSupport.easeId(peer.uid)).getUnreadMsgCount());
        // all fourteen fit one page: no paging
        assertEquals(14, chat.recyclerView.getAdapter().getItemCount());
        assertEquals(RefreshState.NO_MORE, chat.messageLoadLayout.getRefreshState());
    }

    /** Long-presses view and taps option in the menu that opens; returns the menu's options. */
    private static ArrayList<String> longPressAndPick(View view, String option) {
        // The long press must be handled, and the menu it opens must be the latest dialog and
        // showing.
        assertTrue(view.performLongClick());
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ListView list = menu.findViewById(R.id.list_view);
        ArrayList<String> options = new ArrayList<>();
        int picked = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every option is collected in adapter order while the index of the wanted one is
            // found. The assertion prints the whole list if the option is absent.
            options.add(String.valueOf(list.getAdapter().getItem(i)));
            if (option.equals(list.getAdapter().getItem(i))) {
                picked = i;
            }
        }
        assertTrue(options.toString(), picked >= 0);
        // The adapter's own view for that position is passed to performItemClick, so the dialog's
        // item-click listener runs as for a tap.
        list.performItemClick(list.getAdapter().getView(picked, null, list), picked, 0);
        AppTestSupport.settle(2);
        return options;
    }

    @Test
    public void copiesAndDeletesAMessage() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138707", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138708", true);
        ChatTestSupport.asUser(peer, () -> {
            ChatTestSupport.sendText("出票 一百万", me.getId());
            ChatTestSupport.sendText("国股承兑", me.getId());
        });
        ChatTestSupport.backToApp(backend);
        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);

        ArrayList<String> options = longPressAndPick(messageRow(chat, "出票 一百万").findViewById(R.id.tv_chatcontent), "复制");
        // A text message offers exactly two options, copy then delete, in that order.
        assertEquals("[复制, 删除]", options.toString());
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the plain message text into the first item of the primary clip.
        assertEquals("出票 一百万", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting removes the message from the list and from the stored conversation, leaving
        // 国股承兑 as the only message in both.
        longPressAndPick(messageRow(chat, "出票 一百万").findViewById(R.id.tv_chatcontent), "删除");
        assertFalse(ChatActivityTest.shownTexts(chat).contains("出票 一百万"));
        assertEquals(1, chat.recyclerView.getAdapter().getItemCount());
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(ChatTestSupport.easeId(peer.uid));
        assertEquals(1, conversation.getAllMsgCount());
        assertEquals("国股承兑", ((com.hyphenate.chat.EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
    }

    /** A JPEG photo in the app's cache, as the picker would hand it over. */
    private static File photo(int color) throws Exception {
        // The name background.jpg is always the same, so each call replaces the previous file;
        // only the color of the 400x300 image changes.
        File photo = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "background.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** The shown view under root whose text is text. */
    private static View viewWithText(View root, String text) {
        // Unlike shownTexts, visibility is not checked and the text must match exactly. The first
        // match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void setsAFriendsChatBackgroundThroughTheChatSettings() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138709", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138710", true);
        backend.area(FriendRoutes.class).makeFriends(me.getId(), peer.uid);
        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        assertNull(chat.chatBackground.getDrawable());

        chat.chatSettingMenu.performClick();
        Intent settingsIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, settingsIntent).setup().get();
        AppTestSupport.settle(5);
        // From the 聊天背景 label, the loop climbs to the view whose parent is the settings
        // RecyclerView, and the click goes to that row.
        View row = viewWithText(settings.getWindow().getDecorView(), "聊天背景");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.bilibili.boxing_impl.ui.BoxingActivity", picker.getComponent().getClassName());
        ArrayList<Parcelable> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", photo(0xff336699).getAbsolutePath()));
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        // The chat activity still exists behind the settings screen, and settleUntil waits until
        // it shows the new background.
        AppTestSupport.settleUntil(() -> chat.chatBackground.getDrawable() != null);

        assertNotNull(chat.chatBackground.getDrawable());
        // The server keeps the background too: the friend's user info returns a non-empty
        // memo_img.
        String held = RestClient.userInfoApi().getUserInfo(me.getSid(), String.valueOf(peer.uid)).execute().body().data.memo_img;
        assertTrue(String.valueOf(held), held != null && !held.isEmpty());
    }

    @Test
    public void aBackgroundNotOnTheDeviceIsDownloadedFromTheServer() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138711", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138712", true);
        backend.area(FriendRoutes.class).makeFriends(me.getId(), peer.uid);
        // set on another device: uploaded and saved for the friend, nothing cached on this one
        retrofit2.Response<com.selbetix.piaou.net.result.UploadResult> upload = RestClient.commonApi().uploadImage(
                okhttp3.RequestBody.create(null, me.getSid()),
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), photo(0xff993366)),
                okhttp3.RequestBody.create(null, "small,200,200,ori,400,300"),
                okhttp3.RequestBody.create(null, "false")).execute();
        // The second entry of the upload's data is what chatBackgroundSave stores as this friend's
        // background.
        RestClient.chatApi().chatBackgroundSave(me.getSid(), peer.uid, upload.body().data.get(1)).execute();
        // No file exists at the path FileService gives for this friend, so a background shown
        // later has to come from the server.
        assertFalse(new File(FileService.getChatBackgroundFileName(peer.uid)).exists());

        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        AppTestSupport.settleUntil(() -> chat.chatBackground.getDrawable() != null);
        assertNotNull(chat.chatBackground.getDrawable());
        // After the chat opens, that path holds a non-empty file, so the downloaded background was
        // written to the device.
        assertTrue(new File(FileService.getChatBackgroundFileName(peer.uid)).length() > 0);
    }
}
