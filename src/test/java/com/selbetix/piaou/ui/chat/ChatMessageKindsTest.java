/*
 * Checks voice messages from recording to playback, and draws each kind of received message row,
 * in a Robolectric chat against a local backend. Recording is driven by touch events on the talk
 * button. The microphone is simulated by writing RECORDED into the path the activity's
 * MediaRecorder was given, which is reached through reflection and the recorder's shadow. release
 * holds the press for a number of settle rounds, lets go at a chosen height and waits for sending
 * to finish. Received rows are checked by scrolling each adapter position into view and asserting
 * that its views are laid out and show the expected text.
 */
package com.selbetix.piaou.ui.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.ui.chat.viewholder.VoiceMessageViewHolder;
import com.selbetix.piaou.widget.EaseChatRowVoicePlayClickListener;
import com.selbetix.piaou.widget.EaseVoiceRecorderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice messages (record, send, receive, play) and each kind of received message row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMessageKindsTest {

    /** What the microphone gives: an AMR header and some frames. */
    private static final byte[] RECORDED = "#!AMR\n0123456789abcdef".getBytes();

    /**
     * Started in setUp and stopped in tearDown, so each test creates its own users.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are equal and x is fixed at 10; only the action and y matter to
        // the talk button. The event comes from a pool, so it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Presses the talk button; the device's microphone (the test) fills the file the recorder was
     * given. Returns that file.
     */
    static File press(ChatActivity chat) throws Exception {
        // Only ACTION_DOWN is sent; the button counts as held until release sends ACTION_UP.
        touch(chat.emoticonsKeyBoard.getBtnVoice(), MotionEvent.ACTION_DOWN, 10);
        // Recording has started by now, because the callers grant the audio permission first, so
        // the recorder's output path is set.
        return speak(chat);
    }

    private static File speak(ChatActivity chat) throws Exception {
        // The file the recorder writes to; writing RECORDED there stands in for captured sound,
        // and that file is what gets sent.
        File file = new File(shadowOf(recorderOf(chat.voiceRecorderView)).getOutputPath());
        Files.write(file.toPath(), RECORDED);
        return file;
    }

    /** Holds the pressed talk button for seconds and lets go at y (below 0: above the button). */
    static void release(ChatActivity chat, int seconds, float y) {
        // settle(seconds * 10) lets the press last that long: 3 gives 30 settle rounds, and the
        // sent row then reads 3".
        AppTestSupport.settle(seconds * 10);
        // With y below 0 the finger is above the button, which cancels instead of sending, as the
        // third test shows.
        touch(chat.emoticonsKeyBoard.getBtnVoice(), MotionEvent.ACTION_UP, y);
        // Lets the send reach the server, then lets the list update on the main thread.
        EMServer.awaitIdle();
        AppTestSupport.settle(3);
    }

    private static MediaRecorder recorderOf(EaseVoiceRecorderView view) throws Exception {
        // The recorder is a private field, so it is read by reflection; the name "recorder" must
        // match the field in EaseVoiceRecorderView.
        java.lang.reflect.Field field = EaseVoiceRecorderView.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(view);
    }

    @Test
    public void recordsAVoiceThePeerSeesAndPlays() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138631", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138632", true);
        // Granted before the press so recording starts at once; the third test covers the press
        // without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);

        // Switches the input bar from text to the talk button.
        chat.findViewById(R.id.btn_voice_or_text).performClick();
        assertEquals("按住说话", chat.emoticonsKeyBoard.getBtnVoice().getText().toString());
        press(chat);
        assertEquals(View.VISIBLE, chat.voiceRecorderView.getVisibility());
        release(chat, 3, 10);
        assertEquals(1, chat.recyclerView.getAdapter().getItemCount());
        assertEquals("3\"", ((TextView) chat.recyclerView.getChildAt(0).findViewById(R.id.tv_length)).getText().toString());

        // the app logs out (settings' 退出) and the peer logs in on it: a received voice row, unheard
        BaseApplication.getInstance().userLogout("设置-退出");
        EMServer.awaitIdle();
        AppTestSupport.logIn(backend, peer.phone, true);
        EMServer.awaitIdle();
        ChatActivity peerChat = ChatActivityTest.openChat(ChatTestSupport.easeId(me.getId()), EMConversation.EMConversationType.Chat);
        RecyclerView list = peerChat.recyclerView;
        assertTrue(list.getChildViewHolder(list.getChildAt(0)) instanceof VoiceMessageViewHolder);
        View row = list.getChildAt(0);
        assertEquals("3\"", ((TextView) row.findViewById(R.id.tv_length)).getText().toString());
        // A voice message that has not been played shows the unread dot.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread_voice).getVisibility());

        // a tap plays the downloaded recording (the device's decoder: any file, 3 s)
        final AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        // Every data source reports a 3000 ms duration, so playback can run to completion in the
        // test. The create listener keeps the shadow of the player the row makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(shadow));
        row.findViewById(R.id.iv_voice).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.get().getState());
        String received = ((EMVoiceMessageBody) ((VoiceMessageViewHolder) list.getChildViewHolder(row)).message.getBody()).getLocalUrl();
        // The player's source is the message's local file, and its bytes equal RECORDED, which
        // proves the recording was downloaded before playing.
        assertEquals(DataSource.toDataSource(received), player.get().getDataSource());
        assertArrayEquals(RECORDED, Files.readAllBytes(new File(received).toPath()));
        // Starting playback marks the message heard and hides the dot.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_unread_voice).getVisibility());
        // Long enough for the 3000 ms clip to finish, after which the shared playing flag is
        // cleared.
        AppTestSupport.settle(35);
        assertFalse(EaseChatRowVoicePlayClickListener.isPlaying);

        // played again, a tap on the playing row stops it
        row = list.getChildAt(0);
        row.findViewById(R.id.iv_voice).performClick();
        assertTrue(EaseChatRowVoicePlayClickListener.isPlaying);
        // A tap on the row that is playing stops it instead of restarting, and the player ends up
        // in END.
        row.findViewById(R.id.iv_voice).performClick();
        assertFalse(EaseChatRowVoicePlayClickListener.isPlaying);
        assertEquals(ShadowMediaPlayer.State.END, player.get().getState());
    }

    /** A file on the peer's device. */
    private static String peerFile(String name, byte[] content) throws Exception {
        // Written straight into the cache root; files of different names do not collide.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file.getAbsolutePath();
    }

    private static byte[] jpeg(int color) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(120, 90, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The row of the list at position, scrolled into view. */
    private static RecyclerView.ViewHolder rowAt(RecyclerView list, int position) {
        // Scrolling and settling makes the holder exist; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        list.scrollToPosition(position);
        AppTestSupport.settle(2);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The view id of the row is on screen with a size, and shows text when text is given. */
    private static void assertDrawn(RecyclerView.ViewHolder row, int id, String text) {
        View view = row.itemView.findViewById(id);
        // isShown requires the view and all its ancestors to be visible, and a non-zero size
        // proves layout ran. The message names the holder class and view on failure.
        assertTrue(row.getClass().getSimpleName() + " " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        if (text != null) {
            assertEquals(text, ((TextView) view).getText().toString());
        }
    }

    @Test
    public void drawsEachKindOfReceivedMessage() throws Exception {
        final BackendServer.Account peer = backend.createUser("13800138633", "李四", true);
        final UserInfo me = AppTestSupport.logIn(backend, "13800138634", true);
        final String to = ChatTestSupport.easeId(me.getId());
        ChatTestSupport.asUser(peer, () -> {
            try {
                com.hyphenate.chat.EMChatManager im = com.hyphenate.chat.EMClient.getInstance().chatManager();
                // Sent in this order, so adapter positions 0 to 7 follow it: text, image, voice,
                // video, file, location, red packet, card.
                im.sendMessage(EMMessage.createTxtSendMessage("出票吗", to));
                im.sendMessage(EMMessage.createImageSendMessage(peerFile("票面.jpg", jpeg(0xff3366cc)), false, to));
                im.sendMessage(EMMessage.createVoiceSendMessage(peerFile("语音.amr", RECORDED), 2, to));
                im.sendMessage(EMMessage.createVideoSendMessage(peerFile("视频.mp4", RECORDED), peerFile("封面.jpg", jpeg(0xff999999)), 15, to));
                im.sendMessage(EMMessage.createFileSendMessage(peerFile("报价单.pdf", RECORDED), to));
                im.sendMessage(EMMessage.createLocationSendMessage(31.23, 121.47, "上海市浦东新区", to));
                // The body is plain fallback text; the row is expected to show the "content" field
                // of the py_redrwd JSON instead.
                EMMessage redrwd = EMMessage.createTxtSendMessage("你有一条红包消息，请更新到最新版本查看", to);
                redrwd.setAttribute("py_redrwd", "{\"id\":\"7\",\"content\":\"恭喜发财\"}");
                im.sendMessage(redrwd);
                EMMessage card = EMMessage.createTxtSendMessage("我的名片", to);
                // The MYTEXTTYPE attribute marks a card, yet its row is still found through the
                // text view.
                card.setAttribute("MYTEXTTYPE", "myGoodType");
                im.sendMessage(card);
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions from peerFile, jpeg and sendMessage,
                // so they are rethrown unchecked and fail the test.
                throw new IllegalStateException(e);
            }
        });
        ChatTestSupport.backToApp(backend);
        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        RecyclerView list = chat.recyclerView;
        // All eight messages arrive, none dropped or merged.
        assertEquals(8, list.getAdapter().getItemCount());

        assertDrawn(rowAt(list, 0), R.id.tv_chatcontent, "出票吗");
        assertDrawn(rowAt(list, 1), R.id.image, null);
        RecyclerView.ViewHolder voice = rowAt(list, 2);
        assertDrawn(voice, R.id.iv_voice, null);
        assertDrawn(voice, R.id.tv_length, "2\"");
        assertDrawn(voice, R.id.iv_unread_voice, null);
        RecyclerView.ViewHolder video = rowAt(list, 3);
        assertDrawn(video, R.id.image, null);
        // A 15-second video is shown as minutes and seconds, 00:15.
        assertDrawn(video, R.id.chatting_length_iv, "00:15");
        assertDrawn(video, R.id.chatting_status_btn, null);
        RecyclerView.ViewHolder file = rowAt(list, 4);
        assertDrawn(file, R.id.name_text, "报价单.pdf");
        // The file row reports that the file is not downloaded, since nothing is fetched until it
        // is tapped.
        assertDrawn(file, R.id.status_text, "未下载");
        // A location message is drawn as the unsupported-type text.
        assertDrawn(rowAt(list, 5), R.id.tv_chatcontent, chat.getString(R.string.unsupport_message_type));
        RecyclerView.ViewHolder redrwd = rowAt(list, 6);
        assertDrawn(redrwd, R.id.content_text, "恭喜发财");
        assertDrawn(redrwd, R.id.redrwd_state_icon, null);
        assertDrawn(rowAt(list, 7), R.id.tv_chatcontent, "我的名片");
        // Every row, whatever its kind, shows the sender's avatar.
        for (int i = 0; i < 8; i++) {
            assertDrawn(rowAt(list, i), R.id.iv_userhead, null);
        }
    }

    @Test
    public void recordingWaitsForTheMicrophonePermissionAndDropsShortOrCancelledOnes() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138635", "李四", true);
        AppTestSupport.logIn(backend, "13800138636", true);
        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        chat.findViewById(R.id.btn_voice_or_text).performClick();

        // no permission yet: the press asks for it, and the grant starts the held press's recording
        touch(chat.emoticonsKeyBoard.getBtnVoice(), MotionEvent.ACTION_DOWN, 10);
        assertEquals(View.INVISIBLE, chat.voiceRecorderView.getVisibility());
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant is delivered by hand, and it starts recording for the press that is still
        // held.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, chat.voiceRecorderView.getVisibility());
        // speak, not press: the button is already down, and only the recorder's file needs
        // filling.
        File cancelled = speak(chat);

        // let go above the button: cancelled
        touch(chat.emoticonsKeyBoard.getBtnVoice(), MotionEvent.ACTION_MOVE, -50);
        release(chat, 2, -50);
        assertEquals(View.INVISIBLE, chat.voiceRecorderView.getVisibility());
        assertEquals(0, chat.recyclerView.getAdapter().getItemCount());
        // A cancelled recording's file is deleted and nothing is sent.
        assertFalse(cancelled.exists());

        // under a second: too short
        File tooShort = press(chat);
        // Released after no settle rounds, the recording is under a second: a toast says it is too
        // short, the file is deleted and nothing is sent.
        release(chat, 0, 10);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chat.recyclerView.getAdapter().getItemCount());
        assertFalse(tooShort.exists());
    }
}
