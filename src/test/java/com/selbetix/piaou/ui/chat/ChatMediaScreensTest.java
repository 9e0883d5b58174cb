/*
 * Checks that tapping media rows in a chat opens the right screen, and that each screen fetches
 * its file and can show or save it. The checks run under Robolectric against a local backend.
 * setUp starts the backend, creates the peer and logs this user in. Each test writes the peer's
 * files into the cache and has the peer send them under its own login. It then returns to this
 * user's session and opens the chat. Clicks are followed by reading the intent the chat started
 * and building the target activity from that intent by hand. Waiting on EMServer.awaitIdle and
 * then AppTestSupport.settle lets downloads finish before anything is checked.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.MessageTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat media opened from a chat row: the GIF, video and file screens, and the single-image viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMediaScreensTest {

    /**
     * Started afresh in setUp and stopped in tearDown, so every test gets its own accounts and
     * messages.
     */
    private BackendServer backend;
    private BackendServer.Account peer;
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        peer = backend.createUser("13800138741", "李四", true);
        // The app's session belongs to this user except while peerSends switches to the peer.
        me = AppTestSupport.logIn(backend, "13800138742", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A file on the peer's device. */
    private static File peerFile(String name, byte[] bytes) throws Exception {
        // A separate subdirectory of the app cache; mkdirs' result is ignored because the
        // directory already exists after the first file of a test.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "peer");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] picture(Bitmap.CompressFormat format) throws Exception {
        // A 120 x 90 bitmap of one colour, so the compressed bytes always decode to a real picture
        // for the thumbnail and image checks.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /** A 64 x 64 one-colour GIF. */
    private static byte[] gif() throws Exception {
        // Built with java.awt and ImageIO because Android's Bitmap.CompressFormat has no GIF
        // encoder.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.ORANGE);
        g.fillRect(0, 0, 64, 64);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    /** The peer makes the message on its device and sends it. */
    private void peerSends(java.util.function.Supplier<EMMessage> message) {
        // The Supplier runs inside asUser, so the message is both built and sent under the peer's
        // login rather than this user's.
        ChatTestSupport.asUser(peer, () -> EMClient.getInstance().chatManager().sendMessage(message.get()));
    }

    /** The chat row showing a view with that id, the user scrolling the list to it. */
    private static View rowWith(ChatActivity chat, int id) {
        // Walks adapter positions from last to first and scrolls each into view, because
        // RecyclerView only has child views for rows that are laid out. settle(1) lets that layout
        // happen. Every attached child is then searched, and only a visible match counts, since a
        // row may hold the id in a hidden view.
        for (int position = chat.recyclerView.getAdapter().getItemCount() - 1; position >= 0; position--) {
            chat.recyclerView.scrollToPosition(position);
            AppTestSupport.settle(1);
            for (int i = 0; i < chat.recyclerView.getChildCount(); i++) {
                View view = chat.recyclerView.getChildAt(i).findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    return chat.recyclerView.getChildAt(i);
                }
            }
        }
        // Failing with the id's resource entry name tells which kind of row never appeared.
        throw new AssertionError("no row with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    @Test
    public void videoFileAndGifFromChatRowsOpenTheirScreens() throws Exception {
        // The "video" is plain text; the test only compares bytes after the round trip and never
        // decodes them.
        File video = peerFile("clip.mp4", "not really a movie".getBytes(StandardCharsets.UTF_8));
        File thumb = peerFile("clip.jpg", picture(Bitmap.CompressFormat.JPEG));
        File sheet = peerFile("报价单.txt", "国股 1000万 2.8%".getBytes(StandardCharsets.UTF_8));
        File gif = peerFile("smile.gif", gif());
        // Messages are addressed to this user's chat-server id, not the app user id.
        String to = ChatTestSupport.easeId(me.getId());
        peerSends(() -> EMMessage.createVideoSendMessage(video.getAbsolutePath(), thumb.getAbsolutePath(), 3, to));
        peerSends(() -> EMMessage.createFileSendMessage(sheet.getAbsolutePath(), to));
        peerSends(() -> {
            // as ChatActivity sends a picked .gif
            EMMessage message = EMMessage.createImageSendMessage(gif.getAbsolutePath(), true, to);
            message.setAttribute("py_gif", true);
            return message;
        });
        // Switches back to this user so the three messages are received before the chat opens.
        ChatTestSupport.backToApp(backend);
        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
        // Row order is not relied on afterwards: rowWith finds each row by a view id only its kind
        // shows.
        AppTestSupport.settleUntil(() -> chat.recyclerView.getAdapter().getItemCount() == 3);

        // the video: its screen fetches it, then plays the local copy
        rowWith(chat, R.id.chatting_length_iv).findViewById(R.id.image).performClick();
        // Robolectric records started activities rather than launching them, so the test builds
        // the screen from the recorded intent.
        Intent intent = nextIntent(chat);
        assertEquals(ShowChatVideoActivity.class.getName(), intent.getComponent().getClassName());
        ShowChatVideoActivity player = Robolectric.buildActivity(ShowChatVideoActivity.class, intent).setup().get();
        // Wait for the server to go idle, then let queued main-thread work run, so the video's
        // download has finished and the player has its path.
        EMServer.awaitIdle();
        AppTestSupport.settle(3);
        assertEquals(View.VISIBLE, player.videoView.getVisibility());
        String playing = shadowOf(player.videoView).getVideoURIString();
        // Reading the played path back proves the VideoView was given the downloaded copy holding
        // the peer's bytes.
        assertEquals("not really a movie", new String(Files.readAllBytes(new File(playing).toPath()), StandardCharsets.UTF_8));
        assertTrue(MessageTestSupport.draw(player).isEmpty());

        // the file: not here yet, so its screen downloads it, hands it to a viewer and closes
        rowWith(chat, R.id.name_text).findViewById(R.id.content_box).performClick();
        intent = nextIntent(chat);
        assertEquals(ShowNormalFileActivity.class.getName(), intent.getComponent().getClassName());
        ShowNormalFileActivity fileScreen = Robolectric.buildActivity(ShowNormalFileActivity.class, intent).setup().get();
        // Checked before waiting, while the download is still under way.
        assertTrue(MessageTestSupport.draw(fileScreen).isEmpty());
        EMServer.awaitIdle();
        AppTestSupport.settle(3);
        // Once downloaded, the file screen's own started intent is an ACTION_VIEW on the local
        // copy, and the screen is finishing.
        Intent view = nextIntent(fileScreen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("国股 1000万 2.8%", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
        assertTrue(fileScreen.isFinishing());

        // the GIF: fetched whole by its row, then shown by the GIF screen, which saves it on a long press
        View gifView = rowWith(chat, R.id.gif_image_view).findViewById(R.id.gif_image_view);
        // The row's fetch must complete before the click, or the path handed to the GIF screen
        // would not yet point at a complete file.
        EMServer.awaitIdle();
        AppTestSupport.settle(3);
        gifView.performClick();
        intent = nextIntent(chat);
        assertEquals(ChatGifActivity.class.getName(), intent.getComponent().getClassName());
        // A non-empty file at EXTRA_PATH proves the GIF was fetched before its screen opened.
        assertTrue(new File(intent.getStringExtra(ExtraCode.EXTRA_PATH)).length() > 0);
        ChatGifActivity gifScreen = Robolectric.buildActivity(ChatGifActivity.class, intent).setup().get();
        assertTrue(gifScreen.gifImageView.getDrawable() != null);
        assertTrue(MessageTestSupport.draw(gifScreen).isEmpty());
        // The long press opens a menu; pick chooses the save item, and the latest toast reports
        // the result.
        gifScreen.gifImageView.performLongClick();
        MessageTestSupport.pick("保存gif图片");
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** ShowChatImageActivity (an orphan) as its launcher opens it for a received picture. */
    @Test
    public void theSingleImageViewerFetchesAPictureAndSavesIt() throws Exception {
        File photo = peerFile("ticket.jpg", picture(Bitmap.CompressFormat.JPEG));
        peerSends(() -> EMMessage.createImageSendMessage(photo.getAbsolutePath(), true, ChatTestSupport.easeId(me.getId())));
        ChatTestSupport.backToApp(backend);
        EMMessage received = EMClient.getInstance().chatManager().getConversation(ChatTestSupport.easeId(peer.uid)).getLastMessage();
        com.hyphenate.chat.EMImageMessageBody body = (com.hyphenate.chat.EMImageMessageBody) received.getBody();
        // The local copy must not exist yet, so the viewer has to download it itself.
        assertTrue(!new File(body.getLocalUrl()).exists());

        // A bare activity acts as the caller so the launcher's startActivity is recorded on it for
        // nextIntent.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.selbetix.piaou.ActivityLauncher.toShowChatImageActivity(caller, received.getMsgId(), body);
        ShowChatImageActivity viewer = Robolectric.buildActivity(ShowChatImageActivity.class, nextIntent(caller)).setup().get();
        EMServer.awaitIdle();
        AppTestSupport.settle(5);
        assertTrue(new File(body.getLocalUrl()).length() > 0);
        // The progress dialog is closed once the download has landed.
        assertTrue(!viewer.downloadPD.isShowing());
        assertTrue(MessageTestSupport.draw(viewer).isEmpty());
        // Saving writes under the external storage directory, so storage is reported mounted
        // first.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        viewer.imageView.performLongClick();
        MessageTestSupport.pick("保存");
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "piaou").listFiles();
        // Exactly one saved file in the "piaou" folder shows that a single long press saved a
        // single copy.
        assertEquals(1, saved.length);

        // nothing to show: said so, and the picture hidden
        Intent empty = new Intent(caller, ShowChatImageActivity.class).putExtra(ShowChatImageActivity.EXTRA_MESSAGE_ID, "");
        ShowChatImageActivity none = Robolectric.buildActivity(ShowChatImageActivity.class, empty).setup().get();
        assertEquals(View.GONE, none.imageView.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.could_not_display_picture),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
