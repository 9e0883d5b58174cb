/*
 * Checks that a chat's camera and audio actions wait for their permissions, and how each behaves
 * when denied or when a rationale is due. setUp mounts external storage, registers a stub media
 * store and opens a chat with a fresh peer. Each test triggers an action, answers the pending
 * request with PermissionTestSupport.answer and then checks whether the camera intent was started
 * or the recorder shown. The rationale is turned on through the package manager's shadow before
 * the second attempt.
 */
package com.selbetix.piaou.ui.chat;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ReadOnlyProvider;
import com.selbetix.piaou.testsupport.ChatTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;

import static com.selbetix.piaou.testsupport.PermissionTestSupport.answer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PermissionsDispatcher flows for the camera (拍照) and audio (按住说话) in a chat: granted, denied, rationale. */
@RunWith(RobolectricTestRunner.class)
public class ChatPermissionTest {

    /**
     * The exact arrays a request is expected to carry.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};

    /**
     * The device's media provider, as far as the host uses it here: Android hands a camera intent's
     * file: output of an app targeting SDK 28 to MediaStore.scanFile, which Robolectric has no
     * provider for.
     */
    public static class DeviceMediaStore extends ReadOnlyProvider {
        /**
         * Every call, whatever method or arguments, answers with the same content URI under
         * EXTRA_STREAM, which is all the scan needs in order to return.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }
    }

    private BackendServer backend;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // a device's external storage and media store are there (the camera's picture goes to them)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under MediaStore's authority so calls to the media store reach this stub.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        BackendServer.Account peer = backend.createUser("13800138731", "李四", true);
        AppTestSupport.logIn(backend, "13800138732", true);
        // Login must finish before the chat opens.
        EMServer.awaitIdle();
        chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Drains every started activity and keeps the last camera capture intent, or null if there was
     * none. Draining means each later call only sees intents started after it.
     */
    private Intent camera() {
        Intent camera = null;
        Intent next;
        while ((next = shadowOf(chat).getNextStartedActivity()) != null) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
                camera = next;
            }
        }
        return camera;
    }

    @Test
    public void cameraOpensOnlyWhenGrantedAndItsRationaleAsksFirst() {
        ChatActivityTest.tapPanel(chat, "拍照");
        // A denied request must not open the camera.
        assertArrayEquals(CAMERA, answer(chat, PackageManager.PERMISSION_DENIED));
        assertNull(camera());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // With the rationale due, the second tap shows the explaining dialog before any request.
        ChatActivityTest.tapPanel(chat, "拍照");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("想发照片？需要您提供相机权限！", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // While the dialog is up, no permission request has been made, so there is nothing to
        // answer.
        assertNull(answer(chat, PackageManager.PERMISSION_GRANTED));
        // Confirming makes the request, and granting it opens the camera with an output file.
        dialog.findViewById(R.id.confirm).performClick();
        assertArrayEquals(CAMERA, answer(chat, PackageManager.PERMISSION_GRANTED));
        assertTrue(camera().hasExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void recordingStartsOnlyWhenGrantedAndItsRationaleAsksAtOnce() {
        View voice = chat.emoticonsKeyBoard.getBtnVoice();
        // Pressing the talk button is what asks for the audio permission.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertArrayEquals(AUDIO, answer(chat, PackageManager.PERMISSION_DENIED));
        // A denial leaves the recorder hidden.
        assertNotEquals(View.VISIBLE, chat.voiceRecorderView.getVisibility());

        // the audio rationale asks the host again at once, with no dialog of its own
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // With the rationale due, the request is made again directly, and granting it shows the
        // recorder.
        assertArrayEquals(AUDIO, answer(chat, PackageManager.PERMISSION_GRANTED));
        assertEquals(View.VISIBLE, chat.voiceRecorderView.getVisibility());
    }
}
