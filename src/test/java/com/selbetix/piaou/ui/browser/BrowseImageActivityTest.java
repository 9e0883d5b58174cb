/*
 * Exercises BrowseImageActivity in three ways. Opened through ActivityLauncher on two stored QR
 * images, it pages with a 1-based index, saves on a long-press option and closes on a tap. Opened
 * from a chat's sent-image row, it hides the index, shows the collect heart and toggles a
 * MyCollectionService entry for the message. A downward drag hides the index, moves the picture
 * and closes the viewer. The two recursive helpers at the end search a dialog's view tree for the
 * first TextView text and the first ListView.
 */
package com.selbetix.piaou.ui.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.bean.CollectionType;
import com.selbetix.piaou.storage.db.MyCollectionService;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.BrowserTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;
import com.selbetix.piaou.ui.chat.ChatActivity;
import com.selbetix.piaou.widget.ImagePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer in plain mode, on images the stand-in serves, and in chat mode from a chat's image row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseImageActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Two images page side by side with an index; long-pressing one saves it, a tap closes the viewer. */
    @Test
    public void pagesImagesAndSaves() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800002801", true);
        ArrayList<ImagePair> pairs = new ArrayList<>();
        // Each text becomes a QR code PNG stored for the user, and the returned URL is wrapped in
        // an ImagePair, giving two pages.
        for (String text : new String[]{"一", "二"}) {
            String url = backend.storeImage(user.getId(), BrowserTestSupport.png(BrowserTestSupport.qr(text)));
            pairs.add(ImagePair.createImagePair(url));
        }
        // A bare activity serves as the caller, and the viewer is built from the intent the
        // launcher recorded on it.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.toBrowseImageActivity(feed, pairs, 0);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        BrowseImageActivity viewer = Robolectric.buildActivity(BrowseImageActivity.class, intent).setup().get();
        AppTestSupport.settle(10);

        CrmTestSupport.assertDrawn(viewer, R.id.recycler_view, R.id.index_text);
        // Start index 0 shows as 1/2, because the index is 1-based over the pair count.
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.index_text)).getText().toString());
        RecyclerView list = viewer.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewByPosition works only on laid-out items, which the settle above provides.
        View photo = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.big_image_view);
        photo.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The long-press dialog is searched for its ListView, and getView then builds row 0 on its
        // own so its label can be read.
        ListView options = findList(dialog.getWindow().getDecorView());
        View save = options.getAdapter().getView(0, null, options);
        assertEquals("保存图片", findText(save));
        // Selecting row 0 saves the image; the save completes during the settle, after which the
        // toast is checked.
        options.performItemClick(save, 0, 0);
        AppTestSupport.settle(10);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // a single tap on the photo closes the viewer
        long now = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        AppTestSupport.settle(5);
        assertTrue(viewer.isFinishing());

        // opened on the second image, the index names that one
        ActivityLauncher.toBrowseImageActivity(feed, pairs, 1);
        BrowseImageActivity second = Robolectric.buildActivity(BrowseImageActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        assertEquals("2/2", second.indexText.getText().toString());
    }

    /** A picture this user sent to peer, shown in the chat with peer (the app's own message list). */
    private ChatActivity chatWithSentImage(BackendServer.Account peer) throws Exception {
        // Writes a QR PNG to the cache and sends it as an image message to the peer's chat id. It
        // then waits for the chat server to go idle, opens ChatActivity on that conversation and
        // returns once its list has a row.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sent.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(BrowserTestSupport.png(BrowserTestSupport.qr("票")));
        }
        EMClient.getInstance().chatManager().sendMessage(
                EMMessage.createImageSendMessage(photo.getAbsolutePath(), true, ChatTestSupport.easeId(peer.uid)));
        EMServer.awaitIdle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("EXTRA_CONVERSATION_ID", ChatTestSupport.easeId(peer.uid));
        intent.putExtra("EXTRA_CONVERSATION_TYPE", EMConversation.EMConversationType.Chat);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView rows = chat.findViewById(R.id.recycler_view);
        AppTestSupport.settleUntil(() -> rows.getChildCount() > 0);
        return chat;
    }

    /** Chat mode: the chat's image row opens the viewer on its messages with their time; the heart collects
     *  the picture into 我的收藏 (MyCollectionDb) and a second tap takes it out. */
    @Test
    public void chatImagesAreBrowsedAndCollected() throws Exception {
        // The peer account is created first, and the logged-in user then sends it the picture.
        BackendServer.Account peer = backend.createUser("13800002803", "李四", true);
        AppTestSupport.logIn(backend, "13800002802", true);
        ChatActivity chat = chatWithSentImage(peer);
        ((RecyclerView) chat.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(BrowseImageActivity.class.getName(), intent.getComponent().getClassName());
        // The chat row's intent sets the chat-image flag, which switches the viewer to chat mode.
        assertTrue(intent.getBooleanExtra(BrowseImageActivity.EXTRA_SHOW_CHAT_IMAGE, false));
        ArrayList<ImagePair> pairs = intent.getParcelableArrayListExtra(BrowseImageActivity.EXTRA_IMAGE_PAIRS);
        // The message id keys the collection entry that is looked up after each tap.
        String msgId = pairs.get(0).getMessageId();

        BrowseImageActivity viewer = Robolectric.buildActivity(BrowseImageActivity.class, intent).setup().get();
        // The test waits until the image time text is non-empty.
        AppTestSupport.settleUntil(() -> viewer.imageTimeText.getText().length() > 0);
        assertEquals(View.GONE, viewer.indexText.getVisibility());
        assertEquals(View.VISIBLE, viewer.collectionMenu.getVisibility());
        // Only the one sent image is in the chat, so the adapter holds one item.
        assertEquals(1, viewer.recyclerView.getAdapter().getItemCount());

        viewer.collectionMenu.performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // A lookup result of -1 means no entry; after the first tap there is one.
        assertTrue(MyCollectionService.getMyCollectionDbIdByMsgId(msgId, CollectionType.MESSAGE_IMAGE) != -1);
        // The second tap follows only after eleven settle rounds, and it removes the entry again,
        // so the lookup returns -1.
        AppTestSupport.settle(11);
        viewer.collectionMenu.performClick();
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, MyCollectionService.getMyCollectionDbIdByMsgId(msgId, CollectionType.MESSAGE_IMAGE));
    }

    /** Swipe to dismiss: dragging the picture down far enough closes the viewer. */
    @Test
    public void swipingThePictureDownClosesTheViewer() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800002804", true);
        String url = backend.storeImage(user.getId(), BrowserTestSupport.png(BrowserTestSupport.qr("一")));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.toBrowseImageActivity(feed, ImagePair.createImagePair(url));
        BrowseImageActivity viewer = Robolectric.buildActivity(BrowseImageActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        AppTestSupport.settle(10);
        RecyclerView list = viewer.recyclerView;
        long t = android.os.SystemClock.uptimeMillis();
        // The finger starts at the list's horizontal middle, a third of the way down.
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 3f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves each add a fifteenth of the height, ending two thirds lower. With a 900-pixel
        // list, the finger goes from 300 to 900, the bottom edge.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * list.getHeight() / 15f, 0));
        }
        // the next frame draws the dragged picture
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // while the picture is dragged it follows the finger and the index is hidden
        assertEquals(View.GONE, viewer.indexText.getVisibility());
        // A positive translationY on the first child shows the picture moved down with the finger.
        assertTrue(list.getChildAt(0).getTranslationY() > 0);
        // The up event lands at y plus two thirds of the height, the same point the last move
        // reached.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + list.getHeight() * 2 / 3f, 0));
        AppTestSupport.settleUntil(viewer::isFinishing);
        assertTrue(viewer.isFinishing());
    }

    /**
     * Depth-first search that returns the first TextView's text in view order, or null when the
     * tree holds none.
     */
    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String found = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first ListView in the tree, or null if there is none; used to
     * reach the long-press dialog's options.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
